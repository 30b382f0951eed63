// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * A company of the data centre.
 */
@Data
public class Company implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    /** 统一社会信用代码 */
    private String unifiedSocialCc;

    /** 法人 */
    private String legalName;

    /** 注册地址 */
    private String registerAddress;
}

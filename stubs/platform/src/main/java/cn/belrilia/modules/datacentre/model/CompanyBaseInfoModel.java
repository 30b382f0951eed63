// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Base information of a company.
 */
@Data
public class CompanyBaseInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    /** 统一社会信用代码 */
    private String unifiedSocialCc;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model;

import java.io.Serializable;
import lombok.Data;

/**
 * 企业基础信息(未加密)
 */
@Data
public class CompanyBaseInfoModelNoEncrypt implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.param;

import lombok.Data;

import java.io.Serializable;

/**
 * Paged search of companies and their records.
 */
@Data
public class SearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum;

    private Integer pageSize;

    private String keywords;

    private String unifiedSocialCc;

    private Long areaId;

    /** 地区级别 */
    private Byte level;

    /** 是否仅本级 */
    private Boolean isCurrent;

    private Boolean containCompanyType;
}

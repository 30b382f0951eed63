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

    private Long cid;

    private Long areaDetailId;

    private Long streetId;

    private String streetName;

    private String workAddress;

    private Long registerAreaDetailId;

    private String registerAddress;

    private String scale;

    private Long industryCategory;

    private Long registerType;

    private String legalName;

    private Integer dataSource;

    private String fatherDept;

    private String companyContactTel;

    private Boolean isDec;

    private Integer storageReason;

    private Boolean isManualDeclare;

    private Long manualDeclareBy;
}

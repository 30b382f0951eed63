/*
 * A serializable, flat view of one check plan whose Lombok setters chain, with several values held
 * both raw and as display strings.
 */
package cn.belrilia.services.hfi.api.model;

import cn.belrilia.framework.sensitive.annotation.Desensitization;
import cn.belrilia.framework.sensitive.enumd.DesensitizationType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CheckPlanViewModel implements Serializable {

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;

    private Long id;

    private String checkWorkName;

    /**
     * The annotation marks this value for NAME-type masking by the sensitive framework.
     */
    @Desensitization(type = DesensitizationType.NAME)
    private String registerName;

    private String targetStandardStr;

    private Long targetStandardId;

    private String checkTime;

    private LocalDateTime checkDateBegin;

    private LocalDateTime checkDateEnd;

    private String checkTypeStr;

    private Long checkType;

    /**
     * Keyed by file name with URL values, beside the raw id string in checkReportFileIds.
     */
    private Map<String, String> reportFileNameAndUrlMap;

    private String checkReportFileIds;

    private String giveReportDateStr;

    private LocalDateTime giveReportDate;

    private String thirdOrgName;

    private Map<String, String> pointMapFileNameAndUrlMap;

    private String checkPointMapFileIds;

    private String industryName;

    private String companyName;

    private String checkOpState;

    private String wandaZywsCheckId;

    private LocalDateTime createDate;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.work.reform;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;
import java.util.List;

/**
 * 整改项目
 */
@Data
public class ReformItemBasic implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cid;

    private String name;

    private Long areaId;

    private Long areaId1;

    private Long areaId2;

    private Long areaId3;

    private Long areaId4;

    private String finderName;

    private Date findTime;

    private String findTimeYear;

    /** 整改项目产生来源 */
    private Byte generationSource;

    private String generationSourceStr;

    private String description;

    private Byte status;

    /** 整改项目来源 */
    private Byte reformItemSource;

    private Long reformItemSourceId;

    private String reformItemSourceMult;

    private Byte reformItemSourceType;

    private String reformItemFiles;

    private Byte reformItemType;

    private String reformItemPositionName;

    private Byte businessStatus;

    private Byte acceptanceObject;

    private Byte dataSource;

    private Integer batchNum;

    private Boolean isAutoGeneration;

    private Boolean isShowInReformModular;

    private List<ReformItemAcceptanceRecord> aceptanceList;

    private ReformItemAcceptanceRecord acceptance;

    private Date createDate;

    private Date updateDate;

    private Boolean isValid;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.entity;

import java.io.Serializable;
import lombok.Data;
import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import java.util.Date;

/**
 * 在线监测风险报告
 */
@Data
public class BxRiskReport implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cid;

    /** 设备id */
    private Long deviceId;

    /** 风险类型 */
    private Byte riskType;

    /** 安装位置 */
    private String installStation;

    /** 发现时间 */
    private Date findTime;

    /** 描述 */
    private String describe;

    /** 危害因素id */
    private Long factorId;

    /** 危害因素名称 */
    private String factorName;

    /** 监测值 */
    private Double factorValue;

    /** 视频记录 */
    private String viewRecord;

    /** 视频记录文件id */
    private Long viewRecordId;

    /** 视频记录文件 */
    private SysFileModel viewRecordFile;

    /** 背景图片 */
    private String backgroud;

    /** 背景图片文件id */
    private Long backgroudId;

    /** 背景图片文件 */
    private SysFileModel backgroudFile;

    private Date createDate;

    private Date updateDate;
}

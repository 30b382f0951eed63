// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;
import java.util.List;

/**
 * 标玺风险辨识追加参数
 */
@Data
public class BxFxhjAppendParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String riskName;

    private String finder;

    private Date findTime;

    private Integer riskType;

    private String riskDesc;

    private Integer status;

    private Integer reformItemSource;

    /** 整改及验收信息 */
    private List<BxReformAcceptParam> reformList;

    /** 产生风险时的相关图片 */
    private List<BxFileInfoParam> riskBackgroud;

    /** 风险视频 */
    private BxFileInfoParam riskVedio;
}

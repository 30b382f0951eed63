// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 门诊诊断信息
 */
@Data
public class YcqDiagnosisVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jzlsh;

    private String yljgdm;

    private String jgmc;

    private String zjlx;

    private String zjhm;

    private String xm;

    private String mzzdjl;

    private String zzmc;
}

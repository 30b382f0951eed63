// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 实验室检验结果
 */
@Data
public class YcqResultSysVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jzlsh;

    private String sysBgdlb;

    private String sysJyrq;

    private String sysJczbmc;

    private String sysJcjg;

    private String sysYcjg;
}

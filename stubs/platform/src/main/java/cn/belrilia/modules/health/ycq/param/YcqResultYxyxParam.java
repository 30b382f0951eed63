// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 影像学检查结果参数
 */
@Data
public class YcqResultYxyxParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jzlsh;

    private String yxyxJcxm;

    private String yxyxJyrq;

    private String yxyxJcbw;

    private String yxyxJcjg;

    private String yxyxYcjg;
}

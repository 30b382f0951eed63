// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 影像学检查结果
 */
@Data
public class YcqResultYxyxVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jzlsh;

    private String yxyxJcxm;

    private String yxyxJyrq;

    private String yxyxJcbw;

    private String yxyxJcjg;

    private String yxyxYcjg;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 越城区影像学检查结果
 */
@Data
public class YcqResultYxyx implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 就诊流水号 */
    private String jzlsh;

    /** 检查项目 */
    private String yxyxJcxm;

    /** 检查日期 */
    private String yxyxJyrq;

    /** 检查部位 */
    private String yxyxJcbw;

    /** 检查结果 */
    private String yxyxJcjg;

    /** 异常结果 */
    private String yxyxYcjg;

    private Date createDate;

    private Date updateDate;

    private Integer isValid;
}

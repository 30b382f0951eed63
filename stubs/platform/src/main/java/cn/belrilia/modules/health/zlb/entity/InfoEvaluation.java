// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.zlb.entity;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 科普文章评价
 */
@Data
public class InfoEvaluation implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 评价人 */
    private String userId;

    /** 科普文章id */
    private Long infoId;

    /** 评价: 1 有用 0 没用 */
    private Integer evaluation;

    /** 评价内容 */
    private String content;

    private Date createDate;
}

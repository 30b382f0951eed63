// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.zlb.model;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * A popular-science article with its full text.
 */
@Data
public class ScienceInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 标题 */
    private String title;

    /** 作者 */
    private String author;

    /** 发布日期 */
    private Date publishDate;

    /** 正文 */
    private String content;
}

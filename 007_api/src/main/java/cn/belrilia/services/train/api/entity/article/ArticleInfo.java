/*
 * Holds per-article counters for heat, likes and favourites, keyed by articleId. Lombok @Data
 * supplies the accessors, and its equals/hashCode ignore the fields inherited from BaseEntity.
 */
package cn.belrilia.services.train.api.entity.article;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;

/**
 * 文章信息表
 **/
@Data
public class ArticleInfo extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 文章id
     */
    private Long articleId;
    /**
     * 文章热度
     */
    private Long hot;
    /**
     * 点赞数
     */
    private Long up;
    /**
     * 收藏数
     */
    private Long collect;

}

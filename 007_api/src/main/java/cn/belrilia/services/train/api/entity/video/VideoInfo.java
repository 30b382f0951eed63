/*
 * Per-video statistics keyed by videoId: heat, like count and favourite count. Lombok supplies the
 * accessors, and equality ignores the inherited BaseEntity fields because callSuper is false.
 */
package cn.belrilia.services.train.api.entity.video;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 视频统计信息
 * </p>
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class VideoInfo extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private Long videoId;
    /**
     * 热度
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

/*
 * Entity that records a video a member must study within a training course, along with watch
 * status, total learning time and a validity flag. Lombok generates the accessors, and
 * equals/hashCode compare only this class's fields, not those of BaseEntity.
 */
package cn.belrilia.services.train.api.entity.video;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 用户-视频关系表(用户需要学习的视频)
 * </p>
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(value = "TrainingVideoMember", description = "用户-视频关系表(用户需要学习的视频)")
public class TrainingVideoMember extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 视频标识ID
     */
    private Long videoId;

    /**
     * 培训课程标识ID
     */
    private Long trainId;

    /**
     * 用户标识ID
     */
    private Long memberId;

    /**
     * 观看状态
     */
    private Integer status;

    /**
     * 总共观看时长
     */
    private Long learnTime;

    /**
     * 是否有效
     */
    private Boolean isValid;

    /**
     * MyBatis-Plus treats this as a non-column, so generated SQL neither reads nor writes it, and
     * any value must be set outside the table mapping.
     */
    @TableField(exist = false)
    private String videoName;

}

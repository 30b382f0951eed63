/*
 * Describes one training video: its name, duration, study hours as an exact BigDecimal, cover and
 * file references, shelf times, state, origin and type, plus the fields that tie it to a Tencent
 * Cloud video.
 */
package cn.belrilia.services.train.api.entity.video;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Swagger lists this class as a model named TrainingVideo对象 in the generated API documentation.
 */
@ApiModel(value = "TrainingVideo对象", description = "培训视频")
@Data
public class TrainingVideo extends BaseEntity {

    /**
     * Java serialization uses this fixed version, so changing it breaks instances that were
     * already serialized.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 作业区域ID
     */
    private Long areaId;
    /**
     * 培训视频名称
     */
    private String name;
    /**
     * 视频时长，秒
     */
    private Long videoTime;
    /**
     * 学时，按照小时精确计算，
     */
    private BigDecimal learnHour;
    /**
     * 视频来源
     */
    private String videoFrom;
    /**
     * 讲师
     */
    private String trainingTeacher;
    /**
     * 视频封面，在业务中使用，实际存储id对应： video_image_url
     */
    private Long videoImgage;
    /**
     * 视频封面
     */
    private String videoImageUrl;
    /**
     * 视频文件，在业务中使用，实际存储id对应： video_file_url
     */
    private Long videoFile;
    /**
     * 视频文件
     */
    private String videoFileUrl;
    /**
     * 视频介绍
     */
    private String videoDescription;
    /**
     * 腾讯云视频id
     */
    private String vid;
    /**
     * 状态 0：停用 1：在用
     */
    private Integer state;
    /**
     * 上架
     */
    private LocalDateTime onShelvesTime;
    /**
     * 下架
     */
    private LocalDateTime offShelvesTime;
    /**
     * 数据来源 0：表单填报 1：腾讯视频
     */
    private Integer dataSource;
    /**
     * 腾讯云视频分类ID
     */
    private Long cid;
    /**
     * 培训视频类型：01 通用 02 专业
     */
    private Integer type;
    /**
     * 腾讯视频url
     */
    private String txUrl;
    /**
     * 腾讯云视频文件大小
     */
    private String size;
    /**
     * 腾讯云编辑人
     */
    private String compiler;
}

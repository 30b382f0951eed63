/*
 * Extends TrainingVideo with display-ready values: combined name and id strings for target
 * objects, risk tags and industries, a formatted duration, state and shelf times, and the
 * publisher name. The list fields hold the related TrainingVideoObject, HarmFactor and
 * IndustryModel records, and @TableField(exist = false) keeps MyBatis-Plus from mapping them to
 * table columns. With callSuper = false, equals and hashCode ignore the inherited TrainingVideo
 * fields.
 */
package cn.belrilia.services.train.api.vo.video;

import cn.belrilia.modules.datacentre.model.system.IndustryModel;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.services.train.api.entity.video.TrainingVideo;
import cn.belrilia.services.train.api.entity.video.TrainingVideoObject;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * 视频实体扩展
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class TrainingVideoVo extends TrainingVideo {

    /**
     * 对象名称字符串组   目的对象名称（多个拼接成字符串）
     */
    private String objectNameStr;
    /**
     * 目的对象id字符串组   目的对象id（多个拼接成字符串）
     */
    private String objectIdsStr;

    /**
     * 目标对象对应关系
     */
    @TableField(exist = false)
    private List<TrainingVideoObject> videoObjects;
    /**
     * 视频时长显示
     */
    private String videoTimeStr;
    /**
     * 进度状态
     */
    private String stateStr;
    /**
     * 视频标签
     */
    private String riskNameStr;

    /**
     * Risk tag ids as a single string, the id counterpart of riskNameStr.
     */
    private String riskIdsStr;
    /**
     * 行业名称
     */
    private String industryNameStr;

    /**
     * Industry ids as a single string, the id counterpart of industryNameStr.
     */
    private String industryIdsStr;
    /**
     * 上架时间
     */
    private String onShelvesTimeStr;
    /**
     * 下架时间
     */
    private String offShelvesTimeStr;
    /**
     * 发布者名称
     */
    private String updateName;
    /**
     * 风险名称-风险
     */
    @TableField(exist = false)
    private List<HarmFactor> harmFactors;
    /**
     * 行业名称-行业
     */
    @TableField(exist = false)
    private List<IndustryModel> industryModels;
}

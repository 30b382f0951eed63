/*
 * Holds training video search criteria: every TrainingVideo field plus filters for target object,
 * area, data source and querying user.
 */
package cn.belrilia.services.train.api.vo.video;

import cn.belrilia.services.train.api.entity.video.TrainingVideo;

import lombok.Data;

@Data
public class TrainingVideoSearchParam extends TrainingVideo {

    /**
     * 目的对象id
     */
    private Long objectId;
    /**
     * 数据id
     */
    private Long areaId;
    /**
     * 数据级别
     */
    private Byte areaLevel;
    /**
     * 数据来源
     */
    private String dataSources;
    /**
     * 查询用户id
     */
    private Long cid;
}

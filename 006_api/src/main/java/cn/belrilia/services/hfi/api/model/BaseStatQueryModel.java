package cn.belrilia.services.hfi.api.model;

import cn.belrilia.common.framework.jqgrid.JqGridParam;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 统计查询基础模型
 * <p>
 * Paging and sorting (page, rows, sidx, sord) come from JqGridParam.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BaseStatQueryModel extends JqGridParam {

    /**
     * 分组类型：1 按区域，2 按经济类型，3 按行业门类，4 按企业规模，5 按职业病风险分类
     */
    private Integer groupType;

    /**
     * 所选地区层级：空或0 全部，1 省，2 市，3 区县，4 街道
     */
    private Byte areaLevel;

    /**
     * 所选地区id
     */
    private Long areaId;

    /**
     * 是否去掉无数据的分组
     */
    private Boolean filterEmpty;

    /**
     * 检测开始时间范围-起
     */
    private LocalDateTime startBegin;

    /**
     * 检测开始时间范围-止
     */
    private LocalDateTime startEnd;
}

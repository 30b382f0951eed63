package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 检测点按年-月统计对象
 */
@Data
public class CheckPointMonthCountBo implements Serializable {
    /**
     * 主键ID
     */
    private Long checkId;
    /**
     * 年份
     */
    private Integer checkYear;
    /**
     * 月份
     */
    private Integer checkMonth;
    /**
     * 检测点个数
     */
    private Integer checkPoint;
    /**
     * 有超标的检测点个数
     */
    private Integer overPoint;
    /**
     * 机构ID集合
     */
    private String orgIds;
}

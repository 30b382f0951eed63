package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.pojo.vo.CompanyCheckListVo;

import java.time.LocalDate;
import java.util.List;

/**
 * Every method is keyed by cid. countOverPoint narrows further by shiftOver and a list of
 * checkIds.
 */
public interface ICheckStatisticService {

    /**
     * 用人单位检测统计
     *
     * @return
     */
    CompanyCheckListVo countCheck(Long cid);

    /**
     * 通过日期段和用人单位id去拿数据
     *
     * @param cid
     * @param date1
     * @param date2
     */
    Integer countByDateRange(Long cid, LocalDate date1, LocalDate date2);

    /**
     * （扣罚）统计量
     *
     * @param cid
     * @param checkIds
     * @return
     */
    Integer countOverPoint(Long cid, Integer shiftOver, List<Long> checkIds);

    /**
     * 最早的检测点的时间开始一直到本月，用于查询
     */
    List<LocalDate> getCheckBeginDates(Long cid);

}

/*
 * Per-cid check statistics with no inherited CRUD: counts by year or date range, over-limit point
 * counts, a per-year grouping returned as Strings, and the list of check begin dates.
 */
package cn.belrilia.services.hfi.mapper;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * countByDateRange takes LocalDate bounds with no time of day, unlike the LocalDateTime windows
 * used in CheckPlanMapper.
 */
public interface CheckStatisticMapper {

    /**
     * 某年检测数
     */
    Integer countByYear(@Param("cid") Long cid, @Param("year") Integer year);

    /**
     * 分组统计各年检测数
     */
    List<String> countGroupYear(@Param("cid") Long cid);

    /**
     * 某段时间内检测数
     */
    Integer countByDateRange(@Param("cid") Long cid, @Param("start") LocalDate start,
                             @Param("end") LocalDate end);

    /**
     * 某年检测超标点位数
     */
    Integer countOverPoint(@Param("cid") Long cid, @Param("year") Integer year);


    /**
     * 某年数检测超标点位数
     */
    Integer countOverPoints(@Param("cid") Long cid, @Param("year") Integer year, @Param("checkIds") List<Long> checkIds);

    /**
     * 获取所有检测日期
     */
    List<LocalDate> getCheckBeginDates(@Param("cid") Long cid);

}

/*
 * Builds per-company check statistics from the statistic mapper. Yearly counts arrive as
 * "year:count" strings and are parsed into a map; countCheck reads the current year and the two
 * years before from that map, sums all years and adds the current year's over-point count. The
 * other methods pass their arguments to the mapper.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.services.hfi.api.pojo.vo.CompanyCheckListVo;
import cn.belrilia.services.hfi.api.service.ICheckStatisticService;
import cn.belrilia.services.hfi.mapper.CheckStatisticMapper;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckStatisticServiceImpl implements ICheckStatisticService {

  private CheckStatisticMapper statisticMapper;

  @Autowired
  public void autowired(CheckStatisticMapper checkStatisticMapper) {
    this.statisticMapper = checkStatisticMapper;
  }

  /**
   * Each string splits on ':' into year and count, so "2023:5" maps 2023 to 5; a repeated year
   * makes toMap throw, and a null or empty result gives an empty map.
   */
  private Map<Integer, Integer> getCountMapGroupYear(Long cid) {
    List<String> datas = statisticMapper.countGroupYear(cid);
    Map<Integer, Integer> map = new HashMap<>();
    if (datas != null && datas.size() > 0) {
      map =
          datas.stream()
              .collect(
                  Collectors.toMap(
                      s -> Integer.valueOf(s.split(":")[0]),
                      s -> Integer.valueOf(s.split(":")[1])));
    }
    return map;
  }

  /**
   * A year missing from the map leaves its field null rather than zero, while the total sums all
   * years present, so an empty map gives a total of 0.
   */
  public CompanyCheckListVo countCheck(Long cid) {
    Map<Integer, Integer> map = getCountMapGroupYear(cid);
    Integer currentYearCount = map.get(LocalDate.now().getYear());
    Integer preYearCount = map.get(LocalDate.now().getYear() - 1);
    // Two years before the current year, despite the field name.
    Integer pre3YearCount = map.get(LocalDate.now().getYear() - 2);
    Integer count = map.values().stream().collect(Collectors.summingInt(s -> s));
    Integer overPointNum = statisticMapper.countOverPoint(cid, LocalDate.now().getYear());
    CompanyCheckListVo vo = new CompanyCheckListVo();
    vo.setCurrentYearCount(currentYearCount);
    vo.setTotalCount(count);
    vo.setCurrentYearFailPoint(overPointNum);
    vo.setPreYearCount(preYearCount);
    vo.setPre3YearCount(pre3YearCount);
    return vo;
  }

  public Integer countByDateRange(Long cid, LocalDate start, LocalDate end) {
    Integer oneYearRangeTotalCount = statisticMapper.countByDateRange(cid, start, end);
    return oneYearRangeTotalCount;
  }

  /**
   * An empty id list returns 0 without a query, whereas a null list is passed on to the mapper
   * unchanged.
   */
  public Integer countOverPoint(Long cid, Integer year, List<Long> checkIds) {
    if (checkIds != null && checkIds.isEmpty()) {
      return 0;
    }
    return statisticMapper.countOverPoints(cid, year, checkIds);
  }

  public List<LocalDate> getCheckBeginDates(Long cid) {
    return statisticMapper.getCheckBeginDates(cid);
  }
}

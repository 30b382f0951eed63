/*
 * MyBatis mapper with one query returning AppJudgeResultVo rows for a check id, narrowed by two
 * Integer lists of check-point and judge-result target ids.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.pojo.vo.AppJudgeResultVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppCheckDetailMapper {

    List<AppJudgeResultVo> getJudgeResultListByCheck(@Param("checkId") Long checkId,
                                          @Param("checkPointTargetIds") List<Integer> checkPointTargetIds,
                                          @Param("judgeResultTargetIds") List<Integer> judgeResultTargetIds);
}

/*
 * MyBatis-Plus mapper for CheckFactorTemp that adds batch statements for RiskPickUpReports and
 * lookups keyed by Long lists of cids, evaluation ids and risk ids. Each list is bound under the
 * name in its @Param, which may differ from the Java parameter name.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckFactorTemp;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.riskev.RiskPickUpReports;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskExposeEvaluateDataVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CheckFactorTempMapper extends BaseMapper<CheckFactorTemp> {


    /**
     * The insert returns an Integer row count for the list bound as riskPickUpReportsList.
     */
    Integer insertRiskPickUpReports(@Param("riskPickUpReportsList") List<RiskPickUpReports> riskPickUpReportsList);

    void delRiskPickUpReports(@Param("cidList") List<Long> cidList);

    List<RiskExposeEvaluateDataVo> getEvaluateDataList(@Param("eidList") List<Long> eidList);

    List<CheckPlan> getCheckIdAndRiskId(@Param("noCheckPlanRiskId") List<Long> noCheckPlanRiskId);

    List<CheckOverPoint> getLastOverCheck(@Param("cidList") List<Long> cidList);

    List<Long> getHistoryFangSheHaveOver(@Param("cidList") List<Long> cidList);
}

/*
 * MyBatis-Plus mapper for RiskExposeEvaluateData rows. Beyond inherited CRUD it declares a logical
 * delete over an id list and two page queries sharing one QueryPageRiskEvDataParam. It also has
 * lookups keyed by evId or orgId and a factory id set by type.
 */
package cn.belrilia.services.hfi.mapper.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.model.riskev.QueryPageRiskEvDataParam;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
* 职业风险分析评估表分析评估详细表 服务接口
*/

public interface RiskExposeEvaluateDataMapper extends BaseMapper<RiskExposeEvaluateData> {

    void logicDelByIds(@Param("dataIds") List<Long> dataIds);

    List<RiskExposeEvaluateData> queryPageDataList(QueryPageRiskEvDataParam queryParam);

    List<RiskExposeEvaluateData> queryPageDataListOrderByLevel(QueryPageRiskEvDataParam queryParam);

    List<Long> getAllEvId(@Param("orgId")Long orgId);

    /**
     * The Integer can come back null; assigning it straight to an int would then throw
     * NullPointerException.
     */
    Integer getEvaluateDataNum(@Param("evId")Long evId);

    List<RiskExposeEvaluateData> getListByEvId(@Param("evId")Long evId);

    List<RiskExposeEvaluateData> getRiskDataByShopAndNameGroup(@Param("evId") Long evId);

    List<RiskExposeEvaluateData> getRiskDataByShopAndPointGroup(@Param("evId") Long evId);

    Set<Long> getFactoryByType(@Param("type")String type);
}

/*
 * MyBatis-Plus mapper for MicroCompanyRiskExposeEvaluateData. Beyond inherited CRUD it declares
 * two page queries sharing one MicroCompanyQueryPageRiskEvDataParam, a lookup by evId and a
 * factory id set by type.
 */
package cn.belrilia.services.hfi.mapper.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyQueryPageRiskEvDataParam;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
* 小微企业模式的风控分析详细表 服务接口
*/
public interface MicroCompanyRiskExposeEvaluateDataMapper extends BaseMapper<MicroCompanyRiskExposeEvaluateData> {

    List<MicroCompanyRiskExposeEvaluateData> queryPageDataList(
            MicroCompanyQueryPageRiskEvDataParam queryParam);

    List<MicroCompanyRiskExposeEvaluateData> getListByEvId(@Param("evId") Long evId);

    /**
     * The Set return collapses any ids repeated across the statement's rows into one.
     */
    Set<Long> getFactoryByType(@Param("type")String type);

    List<MicroCompanyRiskExposeEvaluateData> queryPageDataListOrderByLevel(
            MicroCompanyQueryPageRiskEvDataParam queryParam);
}

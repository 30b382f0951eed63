/*
 * Plain MyBatis mapper with no inherited CRUD; it reads check-record-file results from a
 * CheckResultParseQueryModel and CheckResult rows for a Long list of factor ids.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.model.CheckResultParseQueryModel;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileCheckResultVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CheckResultParseMapper {

    List<CheckRecordFileCheckResultVo> queryCheckRecordFileResults(CheckResultParseQueryModel paramModel);

    /**
     * 获取检测因子的检测结果
     * @param factorIds 检测因子id
     * @return
     */
    List<CheckResult> getCheckResult(@Param("factorIds") List<Long> factorIds);
}

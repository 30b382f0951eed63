/*
 * MyBatis-Plus mapper for MicroCompanyRiskExposeEvaluate whose methods repeat many
 * RiskExposeEvaluateMapper names and parameters, such as getInfoList, the ifFangShe counts,
 * getLatestEvByType, invalidRiskEv and addLog, but bind to this entity. queryPage takes an
 * unannotated MicroCompanyEvQueryParam, so its statement reads that object's properties directly.
 * It returns view objects rather than entities.
 */
package cn.belrilia.services.hfi.mapper.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluate;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyEvQueryParam;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.MicroCompanyRiskExposeEvaluateVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 小微企业 分析评估表 Mapper 接口
 * </p>
 *
 */
public interface MicroCompanyRiskExposeEvaluateMapper extends BaseMapper<MicroCompanyRiskExposeEvaluate> {

    /**
     * The list is raw, so its element type goes unchecked at compile time; the statement sees it
     * as riskId.
     */
    List<MicroCompanyRiskExposeEvaluate> getInfoList(@Param("riskId") List riskIds);

    //if_fang_she 计算控制点数
    Integer getRiskDataCountByIfFangShe(@Param("riskId") Long riskId,@Param("ifFangShe")Boolean ifFangShe);

    //根据if_fang_she控制点数获取最近的评估
    Integer getLastReportInfoByIfFangShe(@Param("cid") Long cid,@Param("ifFangShe")Boolean ifFangShe);

    /**
     * Returning one object means MyBatis gives null when no row matches and throws
     * TooManyResultsException when several do.
     */
    MicroCompanyRiskExposeEvaluate getLatestEvByType(@Param("cid") Long cid, @Param("years") List<Integer> years, @Param("type") Integer type, @Param("reportStatus") Integer reportStatus);


    List<MicroCompanyRiskExposeEvaluateVo> queryPage(MicroCompanyEvQueryParam param);

    List<MicroCompanyRiskExposeEvaluate> listRiskEvaluateLasted(@Param("beginDate")Date beginDate, @Param("endDate") Date endDate, @Param("cids")List<Long> cids, @Param("num")Long num);

    void invalidRiskEv(@Param("cid") Long cid, @Param("checkDate") LocalDateTime checkDate, @Param("evId") Long evId);

    List<MicroCompanyRiskExposeEvaluate> getUnSyncData(@Param("cidList") List<Long> cidList, @Param("type") String type);

    Integer addLog(@Param("id") Long id, @Param("workId") Long workId, @Param("workModule") Byte workModule, @Param("reason") String reason, @Param("operaterId") Long operaterId, @Param("operaterName") String operaterName, @Param("status") Byte status, @Param("companyName") String companyName, @Param("loadTime") LocalDateTime loadTime);
}

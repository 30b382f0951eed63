package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.health.bx.entity.BxFxhj;
import cn.belrilia.modules.health.bx.entity.BxRiskReport;
import cn.belrilia.modules.health.entity.work.reform.ReformItemAcceptanceRecord;
import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;
import cn.belrilia.modules.health.entity.work.reform.ReformItemSource;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Several statements take the target table as the "tableName" parameter, so the caller chooses
 * which table the same statement runs against.
 */
public interface BxRiskReportMapper extends BaseMapper<BxRiskReport> {

    /**
     * 写入风险
     * @param risk
     */
    void insertDb(@Param("risk") BxRiskReport risk);

    /**
     * 通过id查询风险
     * @param id
     * @return
     */
    BxRiskReport getById(@Param("id")Long id);

    /**
     * 生成检查风险
     * @param dbString
     * @param string
     */
    void generateCheckRisk(@Param("tableName") String dbString,@Param("dataStr") String string);

    /**
     * 生成培训风险
     * @param dbString
     * @param year
     */
    void generateTrainRisk(@Param("tableName") String dbString,@Param("dataStr") String year);

    /**
     * 生成体检风险
     * @param dbString
     * @param year
     */
    void generatePhyRisk(@Param("tableName") String dbString,@Param("dataStr") String year);

    /**
     * 通过id删除风险
     * @param dbString
     * @param id
     */
    void delRiskById(@Param("tableName") String dbString,@Param("id") Long id);

    /**
     * 更新检查风险状态
     * @param dbString
     * @param type
     */
    void updateCheckRiskState(@Param("tableName") String dbString,@Param("type") Integer type);

    /**
     * 删除风险
     * @param dbString
     * @param riskIdList
     */
    void delOnlineRisk(@Param("tableName") String dbString,@Param("idList") List<Long> riskIdList);


    /**
     * 删除风险
     * @param dbString
     */
    void delOnlineRisk2(@Param("tableName") String dbString);

    /**
     * 修改数据状态
     * @param dbString
     */
    void updateData(@Param("tableName") String dbString,@Param("status") Integer status);

    /**
     * 插入台账
     * @param bxFxhj
     */
    void addBxFxhj(BxFxhj bxFxhj);

    /**
     * 插入 report
     * @param bxRiskReport
     */
    void addBxRiskReport(BxRiskReport bxRiskReport);

    /**
     * 插入 ReformItemBasic
     * @param bxRiskReport
     */
    void addReformItemBasic(ReformItemBasic bxRiskReport);

    /**
     * 插入 ReformItemSource
     * @param bxRiskReport
     */
    void addReformItemSource(ReformItemSource bxRiskReport);

    /**
     * 插入 ReformItemAcceptanceRecord
     * @param bxRiskReport
     */
    void addReformItemAcceptanceRecord(ReformItemAcceptanceRecord bxRiskReport);

}

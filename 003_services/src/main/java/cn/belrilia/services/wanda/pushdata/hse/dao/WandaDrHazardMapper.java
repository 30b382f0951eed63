/*
 * Declares queries on a mapper whose base entity is WandaPullDrHazard. The page query returns
 * WandaZywsCheckFactors and targets are looked up by factor ids. Push logs are inserted in
 * batches, and ids are stamped with a date for success or failure.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullDrHazard;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;
import cn.belrilia.services.wanda.api.entity.log.WandaZywsCheckPushLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 检测因素关联
 */
public interface WandaDrHazardMapper extends BaseMapper<WandaPullDrHazard> {

    String getMinValue();

    /**
     * The result type is WandaZywsCheckFactors, not the base entity, and lastSignValue is bound as
     * startValue.
     */
    List<WandaZywsCheckFactors> pageDetectData(@Param("startValue") String lastSignValue);

    void updateBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

    void updateFailDataBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

    /**
     * The argument is named logIds in Java but is bound as list. This gives all targets for a
     * batch of factor ids in one query.
     */
    List<WandaZywsCheckTarget> getTargetByFactorsId(@Param("list") List<String> logIds);

    /**
     * All log entries are passed together as list for a single batch insert.
     */
    void insertBatchPushLog(@Param("list") List<WandaZywsCheckPushLog> checkLogList);

}

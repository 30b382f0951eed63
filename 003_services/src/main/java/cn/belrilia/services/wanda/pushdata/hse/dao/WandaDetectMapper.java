/*
 * Declares MyBatis-Plus queries over WandaPullDetect. They cover a minimum value, a start-value
 * page, success and failure updates of log ids with a date, the last batch number, and a batch
 * history insert.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullDetect;
import cn.belrilia.services.wanda.api.entity.WandaPullDetectHistory;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 检测
 */
public interface WandaDetectMapper extends BaseMapper<WandaPullDetect> {

    String getMinValue();

    /**
     * The parameter is named lastSignValue in Java, but the SQL binds it as startValue.
     */
    List<WandaPullDetect> pageDetectData(@Param("startValue") String lastSignValue);

    void updateBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

    /**
     * An Integer return means an empty result gives null rather than a number.
     */
    Integer getLastPushBatch();

    /**
     * The whole history list goes to the SQL as list in one call.
     */
    void insertBatchHistory(@Param("list") List<WandaPullDetectHistory> detectHistoryList);

    void updateFailDataBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

}

/*
 * Declares MyBatis-Plus queries over WandaPullEnteSc. These are a start-value page query, a
 * minimum-value lookup, and two updates binding log ids and a date by name.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullEnteSc;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 许可信息
 */
public interface WandaCompanyEnteScMapper extends BaseMapper<WandaPullEnteSc> {

    /**
     * The SQL sees the argument as startValue.
     */
    List<WandaPullEnteSc> pageData(@Param("startValue") String startValue);

    String getMinValue();

    void updateBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

    /**
     * The SQL sees the arguments as list and date, matching updateBatchIds.
     */
    void updateFailDataBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

}

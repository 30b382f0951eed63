/*
 * Declares MyBatis-Plus queries over WandaPullEntePunish. One is a minimum-value lookup and one is
 * a start-value page query. Two updates mark log ids with a date.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullEntePunish;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 企业处罚表
 */
@Repository
public interface WandaCompanyEntePunishMapper extends BaseMapper<WandaPullEntePunish> {

    String getMinValue();

    /**
     * Returns the base entity type itself, so paged rows and generic CRUD share one class.
     */
    List<WandaPullEntePunish> pageData(@Param("startValue") String startValue);

    void updateBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

    /**
     * This takes the same named arguments as updateBatchIds and runs a separate statement for the
     * failed ids.
     */
    void updateFailDataBatchIds(@Param("list") List<String> logIds, @Param("date") Date date);

}

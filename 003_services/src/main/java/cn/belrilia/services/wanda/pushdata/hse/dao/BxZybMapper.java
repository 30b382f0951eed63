/*
 * Declares MyBatis-Plus queries over OdcBase2Wanda: a minimum-value lookup, a page query keyed by
 * startValue, and two list-plus-date updates.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.OdcBase2Wanda;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 职业病
 */
@Repository
public interface BxZybMapper extends BaseMapper<OdcBase2Wanda> {

    String getMinValue();

    /**
     * Returns the mapper's own base entity type, unlike the related mapper for the same entity,
     * which returns SodBase2Wanda.
     */
    List<OdcBase2Wanda> pageData(@Param("startValue") String startValue);

    void updateFailDataBatchIds(List<String> keyVOs, Date date);

    void updateBatchIds(List<String> keyVOs, Date date);

}

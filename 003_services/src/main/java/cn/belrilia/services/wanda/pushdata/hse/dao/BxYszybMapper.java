/*
 * Declares MyBatis-Plus queries whose base entity is OdcBase2Wanda, while pageData returns
 * SodBase2Wanda rows. The two updates stamp a list of key ids with a date.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.OdcBase2Wanda;
import cn.belrilia.services.wanda.api.entity.SodBase2Wanda;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 验收职业病
 */
@Repository
public interface BxYszybMapper extends BaseMapper<OdcBase2Wanda> {

    String getMinValue();

    /**
     * The element type SodBase2Wanda differs from the mapper's base entity. The generic CRUD
     * methods therefore work on OdcBase2Wanda, while this query yields a different type.
     */
    List<SodBase2Wanda> pageData(@Param("startValue") String startValue);

    void updateFailDataBatchIds(List<String> keyVOs, Date date);

    void updateBatchIds(List<String> keyVOs, Date date);

}

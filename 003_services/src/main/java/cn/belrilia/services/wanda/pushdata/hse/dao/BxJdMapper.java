/*
 * Declares MyBatis-Plus queries over OdiBase2Wanda: a minimum-value lookup, a start-value page
 * query, and two updates that stamp a list of key ids with a date.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.OdiBase2Wanda;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 不按规定检测
 */
@Repository
public interface BxJdMapper extends BaseMapper<OdiBase2Wanda> {

    String getMinValue();

    List<OdiBase2Wanda> pageData(@Param("startValue") String startValue);

    void updateFailDataBatchIds(List<String> keyVOs, Date date);


    void updateBatchIds(List<String> keyVOs, Date date);

}

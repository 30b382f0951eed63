/*
 * Declares MyBatis-Plus queries over WandaPullEnterprise. There is a minimum-value lookup and a
 * start-value page query. Two updates bind a list of ids and a date by name.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullEnterprise;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 用工信息
 */
@Repository
public interface WandaEnterpriseMapper extends BaseMapper<WandaPullEnterprise> {

    String getMinValue();

    /**
     * The SQL sees the argument as startValue, and the rows come back as the base entity type.
     */
    List<WandaPullEnterprise> pageData(@Param("startValue") String startValue);

    void updateBatchIds(@Param("list") List<String> successId, @Param("date") Date date);

    /**
     * The successId list here is bound as list, just as it is for updateBatchIds.
     */
    void updateFailDataBatchIds(@Param("list") List<String> successId, @Param("date") Date date);
}

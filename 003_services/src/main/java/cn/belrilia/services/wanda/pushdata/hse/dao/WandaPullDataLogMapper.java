/*
 * Declares a lookup of a stored start value by data key on the WandaPullDataLog mapper.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.log.WandaPullDataLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface WandaPullDataLogMapper extends BaseMapper<WandaPullDataLog> {

    /**
     * The SQL sees the key as dataKey, and the value comes back as a String.
     */
    String startValue(@Param("dataKey") String dataKey);
}

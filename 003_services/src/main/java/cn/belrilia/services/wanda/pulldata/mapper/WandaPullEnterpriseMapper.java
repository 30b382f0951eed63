/*
 * MyBatis-Plus mapper for WandaPullEnterprise adding two argument-free list reads, plus batch
 * insert and update statements. The batch statements each take the whole list under the name list
 * in one call.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullEnterprise;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullEnterpriseMapper extends BaseMapper<WandaPullEnterprise> {
    List<WandaPullEnterprise> getEnterpriseData();

    void batchInsert(@Param("list") List<WandaPullEnterprise> list);

    void batchUpdate(@Param("list") List<WandaPullEnterprise> list);

    List<WandaPullEnterprise> selectAllList();
}

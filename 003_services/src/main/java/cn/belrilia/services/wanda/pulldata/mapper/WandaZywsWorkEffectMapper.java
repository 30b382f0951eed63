/*
 * A MyBatis-Plus mapper that reuses the WandaPullWorkEffect entity. It adds a String minimum, a
 * page read from a String start and two batch updates that stamp a Date onto Long or String ID
 * lists.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullWorkEffect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 工效结果表 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsWorkEffectMapper extends BaseMapper<WandaPullWorkEffect> {

    String getMinValue();

    List<WandaPullWorkEffect> pageData(String startId);

    void updateBatchIds(@Param("list")List<Long> ids, @Param("date")Date date);

    void updateFailDataBatchIds(@Param("list")List<String> ids, @Param("date")Date date);
}

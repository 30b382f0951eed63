/*
 * Mapper for WandaLearning on HSEMapper. It adds a single-Date read and a statement taking string
 * ids bound as idSet.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.WandaLearning;

import java.util.Date;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface WandaLearningMapper extends HSEMapper<WandaLearning> {

    Date getMaxBizDate();

    int deleteBatch(@Param("idSet") Set<String> idSet);
}

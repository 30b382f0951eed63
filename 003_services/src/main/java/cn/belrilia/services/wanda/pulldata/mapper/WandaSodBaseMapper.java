/*
 * A mapper for SodBase on the HSEMapper base, adding a Date query and a batch delete that takes a
 * set of String IDs bound as idSet.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.SodBase;

import java.util.Date;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface WandaSodBaseMapper extends HSEMapper<SodBase> {
    Date getMaxLoadTime();

    int deleteBatch(@Param("idSet") Set<String> idSet);
}

/*
 * Mapper for WandaHcDiags on HSEMapper. It adds a single-Date read and an int-returning statement
 * over string ids bound as idSet.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;

import java.util.Date;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface WandaHcDiagsMapper extends HSEMapper<WandaHcDiags> {
    Date getMaxBizDate();

    int deleteBatch(@Param("idSet") Set<String> idSet);

}

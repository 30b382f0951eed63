/*
 * A mapper for WandaZywsSuplawCollect on the HSEMapper base with three parameterless list queries:
 * all data, collectSpu and collectLaw.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsSuplawCollect;

import java.util.List;

/**
 * <p>
 * 取出联系人信息呆万达集团传输文件使用 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsSuplawCollectMapper extends HSEMapper<WandaZywsSuplawCollect> {
    List<WandaZywsSuplawCollect> getAllData();

    List<WandaZywsSuplawCollect> collectSpu();
    List<WandaZywsSuplawCollect> collectLaw();
}

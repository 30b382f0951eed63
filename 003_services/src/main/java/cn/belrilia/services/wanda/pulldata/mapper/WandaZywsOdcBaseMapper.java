/*
 * A mapper for WandaZywsOdcBase on the HSEMapper base that pairs a Date query with a batch delete
 * over a String ID set bound as idSet.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsOdcBase;

import java.util.Date;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 根据风险库推送的信息，统计出所有公司涉及的职业类别表 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsOdcBaseMapper extends HSEMapper<WandaZywsOdcBase> {
    Date getMaxBizDate();

    int deleteBatch(@Param("idSet") Set<String> idSet);
}

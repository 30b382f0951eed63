/*
 * A mapper for WandaReportInfo built on the project's HSEMapper base, adding one query that
 * returns a single Date.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.WandaReportInfo;

import java.util.Date;

/**
 * <p>
 * 万达集团公司企业申报信息表 Mapper 接口
 * </p>
 *
 */
public interface WandaReportInfoMapper extends HSEMapper<WandaReportInfo> {
    Date getMaxBizDate();
}

/*
 * Extends IBaseService for WandaReportInfo with getMaxBizDate, returning a Date, and batchInsert,
 * which takes a list and returns an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaReportInfo;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 申报员工信息 服务类
 * </p>
 *
 */
public interface IWandaReportInfoService extends IBaseService<WandaReportInfo> {

    Date getMaxBizDate();

    int batchInsert(List<WandaReportInfo> inserts);

}

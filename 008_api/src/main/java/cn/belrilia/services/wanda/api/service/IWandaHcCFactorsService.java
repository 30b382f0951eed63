/*
 * Extends IBaseService for WandaHcCFactors with a Date read named as the maximum business date and
 * an int-returning list insert.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaHcCFactors;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 体检日志表 服务类
 * </p>
 *
 */
public interface IWandaHcCFactorsService extends IBaseService<WandaHcCFactors> {

    Date getMaxBizDate();

    int batchInsert(List<WandaHcCFactors> cFactorsList);
}

/*
 * For WandaHcFactors, IBaseService gains getMaxBizDate, which returns a Date, and batchInsert,
 * which stores a list and reports an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaHcFactors;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 体检岗位危害因素表 服务类
 * </p>
 *
 */
public interface IWandaHcFactorsService extends IBaseService<WandaHcFactors> {

    Date getMaxBizDate();

    int batchInsert(List<WandaHcFactors> cFactorsList);
}

/*
 * For WandaOdiBase, adds to IBaseService a Date-returning getMaxBizDate and a batchInsert that
 * takes a list and returns an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaOdiBase;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 职业病主表 服务类
 * </p>
 *
 */
public interface IWandaOdiBaseService extends IBaseService<WandaOdiBase> {

    Date getMaxBizDate();

    int batchInsert(List<WandaOdiBase> list);
}

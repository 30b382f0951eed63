/*
 * Extends IBaseService for WandaHcRItems with getMaxBizDate returning a Date and batchInsert
 * taking a list and returning an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaHcRItems;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 体检结果表 服务类
 * </p>
 *
 */
public interface IWandaHcRItemsService extends IBaseService<WandaHcRItems> {

    Date getMaxBizDate();

    int batchInsert(List<WandaHcRItems> cRItemsList);
}

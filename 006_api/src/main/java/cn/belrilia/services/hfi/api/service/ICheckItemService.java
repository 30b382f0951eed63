/*
 * Adds to the base check item service a lookup of one item by id through a cache.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckItem;

/**
 * 检查项目
 */
public interface ICheckItemService extends IBaseService<CheckItem> {

    CheckItem getByIdFromCache(Long id);

}

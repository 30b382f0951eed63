/*
 * Declares ignored check points: ignore and removeIgnore take a check id with point ids, and
 * getByCid returns Long ids for one company.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckPointIgnore;

import java.util.List;

public interface ICheckPointIgnoreService extends IBaseService<CheckPointIgnore> {
    void ignore(Long checkId, List<Long> pointIds);

    void removeIgnore(Long checkId, List<Long> pointIds);

    List<Long> getByCid(Long comId);
}

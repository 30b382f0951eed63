/*
 * Declares the service contract for SodBase records, adding a bulk insert and a latest load time
 * lookup to the project's base service.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.SodBase;

import java.util.Date;
import java.util.List;

public interface IWandaSodBaseService extends IBaseService<SodBase> {

    int batchInsert(List<SodBase> sodBaseList);

    Date getMaxLoadTime();
}

/*
 * Declares the service contract for WandaZywsOdcBase records, adding a latest business date lookup
 * and a bulk insert that returns an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaZywsOdcBase;

import java.util.Date;
import java.util.List;

public interface IWandaZywsOdcBaseService extends IBaseService<WandaZywsOdcBase> {
    Date getMaxBizDate();

    int batchInsert(List<WandaZywsOdcBase> wandaZywsOdcBaseList);
}

/*
 * Declares the service contract for WandaZywsSuplawCollect records with nothing beyond the
 * project's base service.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaZywsSuplawCollect;

public interface IWandaZywsSuplawCollectService extends IBaseService<WandaZywsSuplawCollect> {
}

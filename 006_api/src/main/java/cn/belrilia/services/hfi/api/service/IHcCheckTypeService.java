package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.HcCheckType;

/**
 * <p>
 * 检测类型 服务类
 * </p>
 *
 */

public interface IHcCheckTypeService extends IBaseService<HcCheckType> {

}

package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckTargetStandard;

import java.util.List;

/**
 * <p>
 * 检测目标 服务类
 * </p>
 *
 */

public interface ICheckTargetStandardService extends IBaseService<CheckTargetStandard> {
    /**
     * 获取可用的标准列表
     * @return
     */
    List<CheckTargetStandard> getCanUsed();


}

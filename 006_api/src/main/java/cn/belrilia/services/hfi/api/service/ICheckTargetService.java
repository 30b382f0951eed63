package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckTarget;

import java.util.List;

/**
 * <p>
 * 项目标准表 服务类
 * </p>
 *
 */

public interface ICheckTargetService extends IBaseService<CheckTarget> {

    /**
     * 根据检测项目查询所有标准值
     * @param itemId
     * @return
     */
    List<CheckTarget> getByItem(Long itemId);

    /**
     * 从远程接口获的因子表的数据从缓存中
     * @return
     */
    CheckTarget getByIdFromCache(Long targetId);

    /**
     * 根据检测项目Id和标准Id查询可使用的标准详情
     * @return
     */
    List<CheckTarget> getByItemAndStandard(Long targetStandardId, Long itemId);

    /**
     * 刷新缓存信息
     */
    void refreshCache();

}

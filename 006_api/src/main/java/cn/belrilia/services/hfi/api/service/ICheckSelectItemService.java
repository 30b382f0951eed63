package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;

import java.util.List;

/**
 * <p>
 * 项目表 服务类
 * </p>
 *
 */

public interface ICheckSelectItemService extends IBaseService<CheckSelectItem> {

    /**
     * 根据检测记录ID查询检测项目（包括空结果的检测项目）
     *
     * @param checkId 检测记录ID
     *
     * @return
     */
    List<CheckSelectItem> getByCheck(Long checkId);

    /**
     * 根据检测记录ID查询数据检测项目（不包括空结果项目）
     *
     * @param checkId    检测记录ID
     *
     * @return
     */
    List<CheckSelectItem> getByCheckFilterNoData(Long checkId);

    /**
     * 通过检测id拿到存在结果的检测项目
     *
     * @param checkId
     * @return
     */
    List<CheckSelectItem> getHaveOverPointItemByCheck(Long checkId);

    /**
     * 批量修改检测项目信息
     *
     * @param checkItemList
     */
    void updateCheckItems(List<CheckSelectItem> checkItemList);

    /**
     * 删除检测项目
     *
     * @param checkId
     * @param itemId
     */
    void deleteCheckItem(Long checkId, Long itemId);

    /**
     * 根据用人单位Id查询出已勾选的检测项目列表
     *
     * @param comId
     *
     * @return
     */
    List<CheckSelectItem> getByCid(Long comId);
}

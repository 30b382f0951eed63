/*
 * Keeps the list of check items selected for each check plan and returns them with display names.
 * getByCheck reads the valid rows for a check, fills each name from the cached check items, and
 * may append a radiation-hazard entry taken from the plan's linked risk evaluation. The filtered
 * readers narrow that list using item ids from the check result service. Saving replaces every row
 * of a check, and deleting one item also deletes its results in the same transaction.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.mapper.CheckSelectItemMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.ArrayList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class CheckSelectItemServiceImpl extends BaseServiceImp<CheckSelectItemMapper, CheckSelectItem>
    implements ICheckSelectItemService {
  @Lazy
  @Autowired ICheckResultService checkResultService;

  @Autowired private ICheckItemService checkItemService;
  @Autowired private ICheckPlanService checkPlanService;

  @Override
  public List<CheckSelectItem> getByCheck(Long checkId) {
    // Returns only valid rows of this check, sorted by item id so callers get a stable order.
    LambdaQueryWrapper<CheckSelectItem> wrapper =
        Wrappers.<CheckSelectItem>lambdaQuery()
            .eq(BaseEntity::getIsValid, true)
            .eq(CheckSelectItem::getCheckId, checkId)
            .orderByAsc(CheckSelectItem::getItemId);
    List<CheckSelectItem> list = this.list(wrapper);
    setItemName(list);
    // 关联的风险评估含放射危害时，追加放射危害选项
    CheckPlan checkPlan = checkPlanService.getById(checkId);
    // The extra entry is only considered when the plan exists and links a risk evaluation; a
    // positive count from getIfHaveFangShe adds one in-memory entry that is never saved.
    if (checkPlan != null && (checkPlan.getRiskExposeEvaluateId() != null)) {
      Integer flag = this.dao.getIfHaveFangShe(checkPlan.getRiskExposeEvaluateId());
      if (flag > 0) {
        CheckSelectItem selectItem = new CheckSelectItem();
        selectItem.setCheckId(checkPlan.getRiskExposeEvaluateId());
        selectItem.setItemId(18);
        selectItem.setCid(checkPlan.getCid());
        selectItem.setItemName("放射危害");
        selectItem.setIsValid(true);
        list.add(selectItem);
      }
    }
    return list;
  }

  /** 基本同 getByCheck，只是会根据 result 进行过滤 */
  public List<CheckSelectItem> getByCheckFilterNoData(Long checkId) {
    // Only items that already have result data are kept; with no result item ids the query is
    // skipped and an empty list is returned.
    List<Long> itemIds = checkResultService.getItemIds(checkId);
    if (itemIds.isEmpty()) return new ArrayList<>(0);
    LambdaQueryWrapper<CheckSelectItem> wrapper =
        Wrappers.<CheckSelectItem>lambdaQuery()
            .eq(BaseEntity::getIsValid, true)
            .eq(CheckSelectItem::getCheckId, checkId)
            .in(CheckSelectItem::getItemId, itemIds)
            .orderByAsc(CheckSelectItem::getItemId);

    List<CheckSelectItem> list = this.list(wrapper);
    setItemName(list);
    return list;
  }

  /**
   * Overwrites each row's name with the cached check item's name, looked up by item id widened to
   * long.
   */
  private void setItemName(List<CheckSelectItem> list) {
    for (CheckSelectItem checkSelectItem : list) {
      CheckItem checkItem = checkItemService.getByIdFromCache(checkSelectItem.getItemId().longValue());
      checkSelectItem.setItemName(checkItem.getName());
    }
  }

  /**
   * Starts from the full getByCheck list, including any appended radiation entry, and keeps only
   * items whose id appears in the over-point id list; for example ids [3, 7] against selected
   * items 3, 5 and 7 leave 3 and 7.
   */
  public List<CheckSelectItem> getHaveOverPointItemByCheck(Long checkId) {
    List<Integer> haveOverPointItemIds = checkResultService.getHaveOverPointItemIds(checkId);
    List<CheckSelectItem> all = this.getByCheck(checkId);
    all.removeIf(checkSelectItem -> !haveOverPointItemIds.contains(checkSelectItem.getItemId()));
    for (CheckSelectItem checkSelectItem : all) {
      CheckItem item = checkItemService.getByIdFromCache(checkSelectItem.getItemId().longValue());
      checkSelectItem.setItemName(item.getName());
    }
    return all;
  }

  /**
   * Full replacement: only the first element's checkId is used, so every element is expected to
   * belong to that check. The delete and the batch insert commit or roll back together; a null or
   * empty list changes nothing.
   */
  @Override
  @Transactional(readOnly = false)
  public void updateCheckItems(List<CheckSelectItem> selectItems) {
    if (selectItems != null && selectItems.size() > 0) {
      this.deleteByCheck(selectItems.get(0).getCheckId(), null);
      this.saveBatch(selectItems);
    }
  }

  public List<CheckSelectItem> getByCid(Long cid) {
    // A null cid returns an empty list without querying.
    if (cid == null) return new ArrayList<>(0);
    LambdaQueryWrapper<CheckSelectItem> wrapper = Wrappers.lambdaQuery();
    wrapper.eq(BaseEntity::getIsValid, true).eq(CheckSelectItem::getCid, cid);
    return this.list(wrapper);
  }

  /**
   * A null checkId only logs a warning and deletes nothing. A null itemId removes every row of the
   * check, which is how updateCheckItems clears it.
   */
  private void deleteByCheck(Long checkId, Long itemId) {
    if (checkId == null) {
      logger.warn(
          "cn.belrilia.services.hfi.serviceimp.CheckSelectItemServiceImpl.deleteByCheck::checkId 为空");
      return;
    }
    LambdaUpdateWrapper<CheckSelectItem> removeMapper =
        Wrappers.<CheckSelectItem>lambdaUpdate().eq(CheckSelectItem::getCheckId, checkId);
    if (itemId != null) {
      removeMapper.eq(CheckSelectItem::getItemId, itemId);
    }
    remove(removeMapper);
  }

  /**
   * Removes the selection row and then that item's results for the check, in one transaction so
   * neither is left behind alone.
   */
  @Transactional(readOnly = false)
  public void deleteCheckItem(Long checkId, Long itemId) {
    this.deleteByCheck(checkId, itemId);
    checkResultService.deleteResultByCheckItem(checkId, itemId);
  }
}

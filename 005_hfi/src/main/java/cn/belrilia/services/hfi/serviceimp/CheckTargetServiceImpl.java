/*
 * Serves check targets by item, by id and by item plus standard, backed by two in-memory maps.
 * init fills the id map from every target at startup, and in the PRO environment first preloads
 * the per-item map through refreshCache. getByItem fills the per-item map lazily on a miss, while
 * getByItemAndStandard always queries the database.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.entity.CheckTarget;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.services.hfi.api.service.ICheckTargetService;
import cn.belrilia.services.hfi.mapper.CheckTargetMapper;
import cn.belrilia.services.hfi.property.ProjectEnvEnum;
import cn.belrilia.services.hfi.property.ProjectProperties;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckTargetServiceImpl extends BaseServiceImp<CheckTargetMapper, CheckTarget>
    implements ICheckTargetService {
  /**
   * Per-item cache; an entry, even an empty list, stays until the process restarts, so targets
   * added later are not seen for that item.
   */
  private ConcurrentHashMap<Long, List<CheckTarget>> itemToTargetMap = new ConcurrentHashMap<>();
  /**
   * Filled only in init and read afterwards; ids added after startup return null.
   */
  private HashMap<Long, CheckTarget> idToTargetMap = new HashMap<>();

  private ICheckItemService checkItemService;
  private ProjectProperties projectProperties;

  @Autowired
  public void autowired(ICheckItemService checkItemService, ProjectProperties projectProperties) {
    this.checkItemService = checkItemService;
    this.projectProperties = projectProperties;
  }

  @PostConstruct
  public void init() {
    // Preloading runs only in the PRO environment; elsewhere the item map fills on demand through
    // getByItem.
    if (projectProperties.getEnvEnum().equals(ProjectEnvEnum.PRO)) {
      refreshCache();
    }
    // 初始化所有
    List<CheckTarget> list = this.list();
    for (CheckTarget target : list) {
      idToTargetMap.put(target.getId(), target);
    }
  }

  @Override
  public List<CheckTarget> getByItem(Long itemId) {
    if (itemId == null) {
      return new ArrayList<>(0);
    }
    // A hit returns the cached list itself, so a caller that modifies it changes what later
    // callers get.
    List<CheckTarget> checkTargets = itemToTargetMap.get(itemId);
    if (checkTargets != null) {
      return checkTargets;
    }
    LambdaQueryWrapper<CheckTarget> queryWrapper = new LambdaQueryWrapper<>();
    queryWrapper
        .eq(BaseEntity::getIsValid, true)
        .eq(CheckTarget::getItemId, itemId)
        .orderByAsc(BaseEntity::getId);
    checkTargets = this.list(queryWrapper);
    // 缓存
    itemToTargetMap.put(itemId, checkTargets);
    return checkTargets;
  }

  @Override
  public CheckTarget getByIdFromCache(Long id) {
    return idToTargetMap.get(id);
  }

  @Override
  public List<CheckTarget> getByItemAndStandard(Long itemId, Long standardId) {
    if (itemId == null || standardId == null) {
      return new ArrayList<>(0);
    }
    LambdaQueryWrapper<CheckTarget> queryWrapper = new LambdaQueryWrapper<>();
    queryWrapper
        .eq(BaseEntity::getIsValid, true)
        .eq(CheckTarget::getItemId, itemId)
        .and(
            standardIdWrapper ->
                standardIdWrapper
                    .eq(CheckTarget::getStandardId, standardId)
                    .or()
                    .eq(CheckTarget::getStandardId, 0))
        .orderByAsc(BaseEntity::getId);
    return this.list(queryWrapper);
  }

  /**
   * Calls getByItem for each item, which returns any list already cached and queries only for
   * items not yet present, then stores the result under that item id.
   */
  public void refreshCache() {
    logger.info("刷新检测指标缓存");
    List<CheckItem> all = checkItemService.getAll();
    for (CheckItem checkItem : all) {
      itemToTargetMap.put(checkItem.getId(), this.getByItem(checkItem.getId()));
    }
    logger.info("刷新检测指标缓存完成,共有检测项:" + itemToTargetMap.size() + "项");
  }
}

/*
 * Serves check items from an in-memory map keyed by id, which is filled from the full table after
 * construction.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.services.hfi.mapper.CheckItemMapper;

import jakarta.annotation.PostConstruct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckItemServiceImpl extends BaseServiceImp<CheckItemMapper, CheckItem> implements ICheckItemService {


    private final Map<Long, CheckItem> map = new HashMap<>();

    @PostConstruct
    public synchronized void init() {
        map.clear();
        List<CheckItem> list = list();
        for (CheckItem item : list) {
            map.put(item.getId(), item);
        }
    }

    /**
     * A miss reloads the whole table and looks again, so rows added after startup become visible,
     * but an id absent from the table costs a full reload on every request. Both methods are
     * synchronized so that a read never sees a map in the middle of a reload.
     */
    @Override
    public synchronized CheckItem getByIdFromCache(Long id) {
        CheckItem checkItem = map.get(id);
        if (checkItem == null) {
            this.init();
        }
        return map.get(id);
    }
}

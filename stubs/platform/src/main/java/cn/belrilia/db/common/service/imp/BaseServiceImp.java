// Stand-in for the maker's framework library (cn.belrilia.db.common), which no registry serves.
package cn.belrilia.db.common.service.imp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.IBaseService;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.List;

/**
 * MyBatis-Plus service implementation for {@link BaseEntity} rows: reads and writes through the mapper.
 */
public class BaseServiceImp<M extends BaseMapper<T>, T extends BaseEntity> extends ServiceImpl<M, T> implements IBaseService<T> {

    @Override
    public List<T> getAll() {
        return list(new QueryWrapper<T>().eq("is_valid", true));
    }

    @Override
    public T get(Long id) {
        return getById(id);
    }

    @Override
    public boolean logicDel(Long id) {
        return update(new UpdateWrapper<T>().eq("id", id).set("is_valid", false).set("update_date", LocalDateTime.now()));
    }
}

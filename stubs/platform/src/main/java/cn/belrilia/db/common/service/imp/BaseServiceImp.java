// Stand-in for the maker's framework library (cn.belrilia.db.common), which no registry serves.
package cn.belrilia.db.common.service.imp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.IBaseService;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * MyBatis-Plus service implementation for {@link BaseEntity} rows: reads and writes through the mapper.
 */
public class BaseServiceImp<M extends BaseMapper<T>, T extends BaseEntity> extends ServiceImpl<M, T> implements IBaseService<T> {

    /** most ids one IN list holds; longer lists are split into IN lists joined by OR */
    private static final int IN_LIMIT = 1000;

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /** the mapper (the same one as baseMapper) */
    @Autowired
    protected M dao;

    /** the rows with these ids; an empty list for no ids */
    public List<T> getByIds(Collection<? extends java.io.Serializable> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return listByIds(ids);
    }

    /** inserts the row */
    public boolean add(T entity) {
        return save(entity);
    }

    /** adds "column IN (values)" to the query, split into IN lists of at most 1000 values joined by OR */
    protected LambdaQueryWrapper<T> queryWrapperIn(LambdaQueryWrapper<T> wrapper, SFunction<T, ?> column, Collection<?> values) {
        if (values.size() <= IN_LIMIT) {
            return wrapper.in(column, values);
        }
        List<?> list = new ArrayList<>(values);
        return wrapper.and(w -> {
            for (int from = 0; from < list.size(); from += IN_LIMIT) {
                w.or().in(column, list.subList(from, Math.min(list.size(), from + IN_LIMIT)));
            }
        });
    }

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

// Stand-in for the maker's framework library (cn.belrilia.db.common), which no registry serves.
package cn.belrilia.db.common.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * MyBatis-Plus service with the framework's shortcuts over valid (not logically deleted) rows.
 */
public interface IBaseService<T> extends IService<T> {

    /** every valid row */
    List<T> getAll();

    /** the row with this id, or null */
    T get(Long id);

    /** marks the row as no longer valid */
    boolean logicDel(Long id);
}

// Stand-in for the maker's framework library (cn.belrilia.common.framework), which no registry serves.
package cn.belrilia.common.framework.service;

/**
 * Service over a tk.mybatis mapped entity.
 */
public interface IBaseService<T> {

    /** the row with this primary key, or null */
    T getById(Object id);
}

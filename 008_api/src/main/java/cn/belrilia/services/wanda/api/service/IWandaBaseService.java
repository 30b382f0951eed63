package cn.belrilia.services.wanda.api.service;

import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 万达数据对接，基础抽象接口
 * @param <T>
 */
public interface IWandaBaseService<T> {

    /**
     * 获取主表单区域分页查询list
     * @param idCard
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<T> pageMainTableById(String idCard, Integer pageNum, Integer pageSize);

    /**
     * 获取主表单区域分页查询list
     * @param creationTime
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<T> pageMainTableByDate(Date creationTime, Integer pageNum, Integer pageSize);

    /**
     * 将字典表中的数据映射，用于推送
     * @param eneity
     * @return
     */
    T mappingDict(T eneity);

    /**
     * 以主表信息的sourceId为条件，查询子表区域数据
     * @param ids
     * @return
     */
    List<T> listSbuTable(Set<Long> ids);

}

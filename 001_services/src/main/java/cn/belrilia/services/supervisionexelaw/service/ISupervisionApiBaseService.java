/*
 * Contract for services that import a remote dataset into local storage: dataProcessing fetches
 * and saves rows by a query condition, and a lookup returns the newest stored row.
 */
package cn.belrilia.services.supervisionexelaw.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface ISupervisionApiBaseService<T> extends IService<T> {


    /**
     * 检查数据合法性
     *
     * @param list
     * @return
     */
    List check(List list );


    /**
     * 根据查询条件获取接口的数据并保存
     */
    void dataProcessing(String queryCondition) throws UnsupportedEncodingException;



    /**
     * 根据本地已存在数据的SourceCreateTime字段倒排序获取最近的一条数据
     * @return
     */
    T getLatelyInfoBySourceCreateTime();

}

/*
 * Service contract for ThreeTimeData records, extending MyBatis-Plus IService with batch insert,
 * update and delete, list lookups by search parameters, id lists, cid sets or an offset window, a
 * PageHelper-paged listing, and single-record lookups.
 */
package cn.belrilia.services.wanda.api.service.threeTime;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.health.supervise.model.threeTimes.ThreeTimesSearchParam;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 三次档案信息数据表 服务类
 * </p>
 *
 */
public interface IThreeTimeDataService extends IService<ThreeTimeData> {
    int batchInsert(List<ThreeTimeData> list);

    List<ThreeTimeData> getList(ThreeTimesSearchParam searchParam);
    /**
     * Takes a limit and offset window together with a company id.
     */
    List<ThreeTimeData> getList(int limit,int offset,Long companyId);
    List<ThreeTimeData> getList(List<Long> ids);
     List<ThreeTimeData> getProjectListByStorageDate(List<Long> ids);
     List<ThreeTimeData> getProjectListByNowProjSituation(List<Long> ids);
    /**
     * Paging comes from JqGridParam and filters from ThreeTimesSearchParam; the result is a
     * PageHelper PageInfo that holds one page of rows plus paging totals.
     */
    PageInfo<ThreeTimeData> PageList(JqGridParam jqGridParam,ThreeTimesSearchParam searchParam);

    ThreeTimeData getInfoById(Long id);
    int removeData(List<Long> cids);

    List<ThreeTimeData> listPage(String compName, Integer compType, Integer compAttr);


    ThreeTimeData getByprojectCode(String projectCode);

    /**
     * Pairs with countNotSyncData, which takes the same startCid argument but returns only a Long.
     */
    List<ThreeTimeData> getNotSyncData(Long startCid);

    Long countNotSyncData(Long startCid);

    void updateBatch(List<ThreeTimeData> threeTimeDataList);

    /**
     * 根据项目名和所属企业查找对应的项目信息
     * @param cid 所属企业cid
     * @param projectName 项目名字
     * @return
     */
    ThreeTimeData getByCidAndProjectName(Long cid,String projectName);

    List<ThreeTimeData> listByCIdSet(Set<Long> cidSet);

    List<Long> getCidList(Integer type, Long cid);

    void delBatch(List<ThreeTimeData> datas);
}

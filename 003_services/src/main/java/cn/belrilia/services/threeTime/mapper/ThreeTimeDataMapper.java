/*
 * MyBatis-Plus mapper for ThreeTimeData that adds search, bulk delete, paging and cid-keyed
 * project queries to BaseMapper CRUD; each argument reaches the mapped SQL under its @Param name.
 */
package cn.belrilia.services.threeTime.mapper;

import cn.belrilia.modules.health.supervise.model.threeTimes.ThreeTimesSearchParam;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ThreeTimeDataMapper extends BaseMapper<ThreeTimeData> {

    /**
     * The whole search object is bound as searchParam, so the SQL reaches its fields through that
     * prefix.
     */
    List<ThreeTimeData> getList(@Param("searchParam") ThreeTimesSearchParam param);
    int deleteByCids(@Param("cids") List<Long> cids);

    List<ThreeTimeData> list(@Param("start") int start, @Param("size") int size, @Param("cid") Long cid);

    List<Long> getCidList(@Param("pageSize") Integer pageSize, @Param("cid") Long cid);

    /**
     * Unlike list, start and size are boxed Integer here, so a null can be passed through to the
     * SQL.
     */
    List<ThreeTimeData> listPage(@Param("unifiedSocialCc") String unifiedSocialCc,
                                 @Param("start") Integer start,
                                 @Param("size") Integer size);

    List<ThreeTimeData> getProjectListByStorageDate(@Param("cidList") List<Long> cidList);

    List<ThreeTimeData> getProjectListByNowProjSituation(@Param("cidList") List<Long> cidList);

}

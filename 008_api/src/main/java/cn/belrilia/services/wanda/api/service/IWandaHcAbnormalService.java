package cn.belrilia.services.wanda.api.service;

import cn.belrilia.modules.health.param.WandaErrorSearchParam;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormal;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormalByWeek;

import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 聘用，转岗，体检，离岗任务异常表 服务类
 * </p>
 *
 */
public interface IWandaHcAbnormalService {

    /**
     * 获取表中的最大日期
     * @return
     */
    Date getAbnormalMaxLoadTime();

    /**
     * 获取指定开始，结束日期中的数据
     * @param startDate
     * @param endDate
     * @return
     */
    List<WandaHcAbnormal> getAbnormalDataByYear(Date startDate, Date endDate);

    /**
     * Paged failure list driven by WandaErrorSearchParam. failListDataByWeek takes the same param
     * for weekly figures.
     */
    PageInfo<WandaHcAbnormal> failListData(WandaErrorSearchParam searchParam);


    /**
     * 更新备份表中的数据
     *
     * @param startDate
     * @param endDate
     */
    void updateBakDbData(Date startDate, Date endDate);

    /**
     * 获取下载日志
     * @return
     */
    Date getLastExportTime();

    /**
     * 增加下载的日志
     * @param userId
     * @param time
     * @param abnormalType
     */
    void addExportLog(Long userId, Date time, Integer abnormalType);

    /**
     * 获取异常数据的统计数据
     * @param searchParam
     * @return
     */
    PageInfo<WandaHcAbnormalByWeek> failListDataByWeek(WandaErrorSearchParam searchParam);
}

/*
 * Declares a ComOverRate service whose queries filter by target id, type, a four-level area and
 * status.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.ComOverRate;
import cn.belrilia.services.hfi.api.pojo.vo.ComOverRateVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 公司超标率统计 服务类
 */
public interface IComOverRateService extends IBaseService<ComOverRate> {
    /**
     * Takes no arguments and returns nothing.
     */
    void startStatistic();

    List<ComOverRateVo> queryByThresholdAndArea(Long targetId, Byte type, String province, String city, String district, String town, Byte status);

    /**
     * Same filters as queryByThresholdAndArea, with pageNum and pageSize placed before status.
     */
    PageInfo<ComOverRateVo> queryPageByThresholdAndArea(Long targetId, Byte type, String province, String city, String district, String town, int pageNum, int pageSize, Byte status);
}

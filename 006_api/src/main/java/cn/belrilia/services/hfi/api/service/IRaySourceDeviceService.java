package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 放射性检测仪器表 服务类
 * </p>
 */
public interface IRaySourceDeviceService extends IBaseService<RaySourceDevice> {

    /**
     * 分页查询指定检测记录下的放射源设备表
     *
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    IPage<RaySourceDevice> queryByCheck(Long checkId, int pageNum, int pageSize);

    /**
     * 分页查询指定检测记录下的放射源设备表
     *
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<RaySourceDevice> pageByCheck(Long checkId, int pageNum, int pageSize);

    /**
     * 查询指定检测记录下的放射源设备表
     *
     * @param checkId
     * @return
     */
    List<RaySourceDevice> listByCheck(Long checkId);

}

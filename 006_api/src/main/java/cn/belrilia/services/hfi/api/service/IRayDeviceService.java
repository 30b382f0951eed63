package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.RayDevice;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 放射性检测仪器表 服务类
 * </p>
 */
public interface IRayDeviceService extends IBaseService<RayDevice> {

    /**
     * 分页查询指定检测记录下的设备表
     *
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    IPage<RayDevice> queryByCheck(Long checkId, int pageNum, int pageSize);

    /**
     * 分页查询指定检测记录下的设备表
     *
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<RayDevice> pageByCheck(Long checkId, int pageNum, int pageSize);

    /**
     * 查询指定检测记录下的设备表
     *
     * @param checkId
     * @return
     */
    List<RayDevice> listByCheck(Long checkId);

}

/*
 * Reads valid RayDevice rows for one check id in three forms: MyBatis-Plus IPage paging,
 * PageHelper PageInfo paging, and an unpaged list that the PageHelper variant reuses. All three
 * filter on isValid true and the given checkId.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
import cn.belrilia.services.hfi.mapper.RayDeviceMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 射线同位素装置 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class RayDeviceServiceImpl extends BaseServiceImp<RayDeviceMapper, RayDevice> implements IRayDeviceService {

    /**
     * Paging here comes from the MyBatis-Plus Page object passed to page(), independent of
     * PageHelper.
     */
    @Override
    public IPage<RayDevice> queryByCheck(Long checkId, int pageNum, int pageSize) {
        LambdaQueryWrapper<RayDevice> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(BaseEntity::getIsValid, true)
                .eq(RayDevice::getCheckId, checkId);
        IPage<RayDevice> page = new Page<>(pageNum, pageSize);
        return page(page, wrapper);
    }

    @Override
    public PageInfo<RayDevice> pageByCheck(Long checkId, int pageNum, int pageSize) {
        // PageHelper binds the page to the current thread and applies it to the next query, so
        // listByCheck must run straight after with no other query in between.
        PageHelper.startPage(pageNum, pageSize);
        List<RayDevice> list = this.listByCheck(checkId);
        // PageInfo takes its totals and page data from the list PageHelper returned.
        return new PageInfo<>(list);
    }

    @Override
    public List<RayDevice> listByCheck(Long checkId) {
        LambdaQueryWrapper<RayDevice> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(BaseEntity::getIsValid, true)
                .eq(RayDevice::getCheckId, checkId);
        return list(wrapper);
    }
}

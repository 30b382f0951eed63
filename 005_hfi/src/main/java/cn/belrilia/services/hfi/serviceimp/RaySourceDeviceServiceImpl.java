/*
 * Reads valid RaySourceDevice rows for one check id in three forms: MyBatis-Plus IPage paging,
 * PageHelper PageInfo paging, and an unpaged list that the PageHelper variant reuses. All three
 * filter on isValid true and the given checkId.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.mapper.RaySourceDeviceMapper;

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
 * 射线同位素装置资料 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class RaySourceDeviceServiceImpl extends BaseServiceImp<RaySourceDeviceMapper, RaySourceDevice> implements IRaySourceDeviceService {

    /**
     * Paging here comes from the MyBatis-Plus Page object passed to page(), so it does not depend
     * on PageHelper state.
     */
    @Override
    public IPage<RaySourceDevice> queryByCheck(Long checkId, int pageNum, int pageSize) {
        LambdaQueryWrapper<RaySourceDevice> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(BaseEntity::getIsValid, true)
                .eq(RaySourceDevice::getCheckId, checkId);
        IPage<RaySourceDevice> page = new Page<>(pageNum, pageSize);
        return page(page, wrapper);
    }

    @Override
    public PageInfo<RaySourceDevice> pageByCheck(Long checkId, int pageNum, int pageSize) {
        // PageHelper binds the page to the current thread and applies it to the next query, so
        // listByCheck must run straight after with no other query in between.
        PageHelper.startPage(pageNum, pageSize);
        List<RaySourceDevice> list = this.listByCheck(checkId);
        return new PageInfo<>(list);
    }

    /**
     * Uses the same filter as queryByCheck but without paging; super.list runs the inherited list
     * query, which is the query a page started by pageByCheck applies to.
     */
    @Override
    public List<RaySourceDevice> listByCheck(Long checkId) {
        LambdaQueryWrapper<RaySourceDevice> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(BaseEntity::getIsValid, true)
                .eq(RaySourceDevice::getCheckId, checkId);
        return super.list(wrapper);
    }
}

/*
 * Stores and reads YcqResultSys rows per jzlsh, using the isValid flag as a soft delete. addList
 * invalidates (isValid 0) the older rows for the incoming jzlsh and then batch-inserts the new
 * list, all in one transaction, so a failed insert also undoes the invalidation. getYcqResult
 * returns only rows still marked 1. Other public methods fall under the class-level read-only
 * transaction.
 */
package cn.belrilia.services.ycq.service.impl;

import cn.belrilia.modules.health.ycq.entity.YcqResultSys;
import cn.belrilia.modules.health.ycq.service.IYcqResultSysService;
import cn.belrilia.services.ycq.mapper.YcqResultSysMapper;
import cn.belrilia.util.common.StringUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * YcqResultSys 服务实现类
 */
@Service
@Transactional(readOnly = true)
public class YcqResultSysServiceImpl extends ServiceImpl<YcqResultSysMapper, YcqResultSys> implements IYcqResultSysService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addList(List<YcqResultSys> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The first element's jzlsh alone decides which older rows are invalidated, so the list is
        // expected to hold one jzlsh.
        del(list.get(0).getJzlsh());
        this.saveBatch(list);
    }

    public void del(String jzlsh) {
        // With an empty jzlsh nothing is invalidated, but addList still inserts the list.
        if (StringUtils.isEmpty(jzlsh)) {
            return;
        }
        // Rows stay in the table: every row matching jzlsh, valid or not, gets isValid 0.
        LambdaUpdateWrapper<YcqResultSys> updateWrapper = Wrappers.lambdaUpdate(YcqResultSys.class)
                .eq(YcqResultSys::getJzlsh, jzlsh)
                .set(YcqResultSys::getIsValid, 0);

        this.update(updateWrapper);
    }

    @Override
    public List<YcqResultSys> getYcqResult(String jzlsh) {
        if (StringUtils.isEmpty(jzlsh)) {
            // Returns null, not an empty list, so callers must check for null.
            return null;
        }

        LambdaQueryWrapper<YcqResultSys> queryWrapper = Wrappers.lambdaQuery(YcqResultSys.class)
                .eq(YcqResultSys::getJzlsh, jzlsh)
                .eq(YcqResultSys::getIsValid, 1);

        return this.baseMapper.selectList(queryWrapper);
    }
}

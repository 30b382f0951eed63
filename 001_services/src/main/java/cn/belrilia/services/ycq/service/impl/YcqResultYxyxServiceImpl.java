/*
 * Keeps YcqResultYxyx rows per jzlsh with isValid as a soft-delete flag. addList first sets
 * isValid to 0 on the earlier rows of that jzlsh, then saves the new list with saveBatch inside
 * one rollback-on-any-exception transaction. Old and new rows therefore never end up valid
 * together after a failure. getYcqResult reads back only rows with isValid 1.
 */
package cn.belrilia.services.ycq.service.impl;

import cn.belrilia.modules.health.ycq.entity.YcqResultYxyx;
import cn.belrilia.modules.health.ycq.service.IYcqResultYxyxService;
import cn.belrilia.services.ycq.mapper.YcqResultYxyxMapper;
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
 * YcqResultYxyx 服务实现类
 */
@Service
@Transactional(readOnly = true)
public class YcqResultYxyxServiceImpl extends ServiceImpl<YcqResultYxyxMapper, YcqResultYxyx> implements IYcqResultYxyxService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addList(List<YcqResultYxyx> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Only list.get(0).getJzlsh() picks the rows to retire, so every element should carry that
        // same jzlsh.
        del(list.get(0).getJzlsh());
        this.saveBatch(list);
    }

    public void del(String jzlsh) {
        // An empty jzlsh skips invalidation without stopping the later saveBatch.
        if (StringUtils.isEmpty(jzlsh)) {
            return;
        }
        // Marks, rather than deletes, all rows for the jzlsh, so history stays queryable.
        LambdaUpdateWrapper<YcqResultYxyx> updateWrapper = Wrappers.lambdaUpdate(YcqResultYxyx.class)
                .eq(YcqResultYxyx::getJzlsh, jzlsh)
                .set(YcqResultYxyx::getIsValid, 0);

        this.update(updateWrapper);
    }

    @Override
    public List<YcqResultYxyx> getYcqResult(String jzlsh) {
        if (StringUtils.isEmpty(jzlsh)) {
            // An empty jzlsh yields null instead of an empty list.
            return null;
        }

        LambdaQueryWrapper<YcqResultYxyx> queryWrapper = Wrappers.lambdaQuery(YcqResultYxyx.class)
                .eq(YcqResultYxyx::getJzlsh, jzlsh)
                .eq(YcqResultYxyx::getIsValid, 1);

        return this.baseMapper.selectList(queryWrapper);
    }
}

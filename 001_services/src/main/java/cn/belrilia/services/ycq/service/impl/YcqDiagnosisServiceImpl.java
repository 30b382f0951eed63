/*
 * Stores and reads a diagnosis together with its sys and yxyx result lists, all looked up by
 * jzlsh. Saving converts the incoming params, stamps them, invalidates earlier diagnoses with the
 * same jzlsh and then inserts the new rows inside one transaction; reading fetches the valid
 * diagnosis and both result lists and converts them to views. The class-level read-only
 * transaction covers reads, and only addYcqDiagnosis opens a writable one.
 */
package cn.belrilia.services.ycq.service.impl;

import cn.belrilia.modules.health.ycq.entity.YcqDiagnosis;
import cn.belrilia.modules.health.ycq.entity.YcqResultSys;
import cn.belrilia.modules.health.ycq.entity.YcqResultYxyx;
import cn.belrilia.modules.health.ycq.param.YcqParam;
import cn.belrilia.modules.health.ycq.service.IYcqDiagnosisService;
import cn.belrilia.modules.health.ycq.service.IYcqResultSysService;
import cn.belrilia.modules.health.ycq.service.IYcqResultYxyxService;
import cn.belrilia.modules.health.ycq.vo.YcqVo;
import cn.belrilia.services.ycq.converter.YxqConverter;
import cn.belrilia.services.ycq.mapper.YcqDiagnosisMapper;
import cn.belrilia.util.common.StringUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 诊断结果表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(readOnly = true)
@AllArgsConstructor
public class YcqDiagnosisServiceImpl extends ServiceImpl<YcqDiagnosisMapper, YcqDiagnosis> implements IYcqDiagnosisService {
    private final IYcqResultSysService ycqResultSysService;

    private final IYcqResultYxyxService YcqResultYxyxService;

    private final YxqConverter converter;


    @Override
    @Transactional
    public Long addYcqDiagnosis(YcqParam param) {
        // jzlsh is read straight from the raw param, so param.getYcqDiagnosis() must not be null.
        String jzlsh = param.getYcqDiagnosis().getJzlsh();
        YcqDiagnosis ycqDiagnosis = converter.YcqDiagnosisParam2YcqDiagnosis(param.getYcqDiagnosis());
        List<YcqResultSys> ycqResultSysList = converter.YcqResultSysParam2YcqResultSys(param.getYcqResultSysList());
        List<YcqResultYxyx> ycqResultYxyxList = converter.YcqResultYxyxParam2YcqResultYxyx(param.getYcqResultYxyxList());
        initOther(ycqDiagnosis, ycqResultSysList, ycqResultYxyxList);
        // Invalidating comes before save so the new row, marked valid by initOther, is not caught
        // by the update; an exception in any later step rolls back the invalidation too.
        del(jzlsh);
        save(ycqDiagnosis);
        ycqResultSysService.addList(ycqResultSysList);
        YcqResultYxyxService.addList(ycqResultYxyxList);
        // The returned id is the one save assigned to the entity.
        return ycqDiagnosis.getId();
    }

    /**
     * Soft delete: diagnosis rows with this jzlsh get isValid 0 instead of being removed, and an
     * empty jzlsh changes nothing.
     */
    public void del(String jzlsh) {
        if (StringUtils.isEmpty(jzlsh)) {
            return;
        }
        LambdaUpdateWrapper<YcqDiagnosis> wrapper = Wrappers.lambdaUpdate(YcqDiagnosis.class);
        wrapper.eq(YcqDiagnosis::getJzlsh, jzlsh).set(YcqDiagnosis::getIsValid, 0);
        update(wrapper);
    }

    public YcqDiagnosis getYcqDiagnosis(String jzlsh) {
        if (StringUtils.isEmpty(jzlsh)) {
            return null;
        }
        LambdaQueryWrapper<YcqDiagnosis> wrapper = Wrappers.lambdaQuery(YcqDiagnosis.class);
        // Only valid rows are considered, and limit 1 keeps getOne from failing when several valid
        // rows share the jzlsh.
        wrapper.eq(YcqDiagnosis::getJzlsh, jzlsh).eq(YcqDiagnosis::getIsValid, 1).last("limit 1");
        return getOne(wrapper);
    }

    private void initOther(YcqDiagnosis ycqDiagnosis, List<YcqResultSys> ycqResultSysList, List<YcqResultYxyx> ycqResultYxyxList) {
        // One Date is shared by the diagnosis and every result row, so all of them get the same
        // create and update time.
        ycqDiagnosis.setCreateDate(new Date());
        ycqDiagnosis.setUpdateDate(ycqDiagnosis.getCreateDate());
        ycqDiagnosis.setIsValid(true);
        if (!CollectionUtils.isEmpty(ycqResultSysList)) {
            ycqResultSysList.forEach(record -> {
                record.setCreateDate(ycqDiagnosis.getCreateDate());
                record.setUpdateDate(ycqDiagnosis.getCreateDate());
                record.setIsValid(1);
            });
        }

        if (!CollectionUtils.isEmpty(ycqResultYxyxList)) {
            ycqResultYxyxList.forEach(record -> {
                record.setCreateDate(ycqDiagnosis.getCreateDate());
                record.setUpdateDate(ycqDiagnosis.getCreateDate());
                record.setIsValid(1);
            });
        }
    }

    @Override
    public YcqVo getYcqDiagnosisVo(String jzlsh) {
        YcqVo result = new YcqVo();
        // Each part is looked up on its own; a missing diagnosis gives a null view while the
        // result lists are still filled.
        result.setYcqDiagnosis(converter.YcqDiagnosis2YcqDiagnosisVo(getYcqDiagnosis(jzlsh)));
        result.setYcqResultSysList(converter.YcqResultSys2YcqResultSysVo(ycqResultSysService.getYcqResult(jzlsh)));
        result.setYcqResultYxyxList(converter.YcqResultYxyx2YcqResultYxyxVo(YcqResultYxyxService.getYcqResult(jzlsh)));
        return result;
    }


}

/*
 * Deletes occupational-health target rows by id or by factorsId, either physically or logically;
 * the factor service uses the factorsId form to clear a factor's attribute rows before removing
 * the factor itself.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckTargetService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsCheckTargetMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 职业卫生体检数据,,-- 服务实现类
 * </p>
 *
 */
@Service
@DubboService(timeout = 600000)
@Transactional(readOnly = true)
public class WandaZywsCheckTargetServiceImpl extends ServiceImpl<WandaZywsCheckTargetMapper, WandaZywsCheckTarget> implements IWandaZywsCheckTargetService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    protected IdWorker idworker;

    /**
     * Physical deletes return the number of deleted rows; logical deletes set isValid to false and
     * return 0.
     */
    @Transactional
    @Override
    public Integer removeByColumn(List<String> list, String column, Boolean isLogic) {

        // An empty list, a blank column or an unknown column name returns 0 without touching the
        // database, so callers can pass an empty lookup result safely.
        if (CollectionUtils.isEmpty(list) || StringUtils.isBlank(column)) {
            return 0;
        }
        int i = 0;

        LambdaQueryWrapper<WandaZywsCheckTarget> wrapper = new LambdaQueryWrapper<>();

        switch (column) {
            case "id":
                if (isLogic) {
                    lambdaUpdate().in(WandaZywsCheckTarget::getId, list).set(WandaZywsCheckTarget::getIsValid, false).update();
                } else {
                    i = baseMapper.delete(wrapper.in(WandaZywsCheckTarget::getId, list));
                }
                break;
            // factorsId holds the owning factor's sourceId, so this is the column callers use to
            // remove all attributes of the given factors.
            case "factorsId":
                if (isLogic) {
                    lambdaUpdate().in(WandaZywsCheckTarget::getFactorsId, list).set(WandaZywsCheckTarget::getIsValid, false).update();
                } else {
                    i = baseMapper.delete(wrapper.in(WandaZywsCheckTarget::getFactorsId, list));
                }
                break;
            default:
                break;
        }

        return i;
    }

}

/*
 * Service over IRS industry rows whose only custom operation deletes every row belonging to a list
 * of company ids with one IN-condition delete.
 */
package cn.belrilia.services.irs.service.impl;

import cn.belrilia.services.irs.mapper.IrsIndustryMapper;
import cn.belrilia.services.wanda.api.entity.irs.IrsIndustry;
import cn.belrilia.services.wanda.api.service.irs.IIrsIndustryService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 行业信息表 服务实现类
 * </p>
 */
@Service("irsIndustryService")
public class IrsIndustryServiceImpl extends ServiceImpl<IrsIndustryMapper, IrsIndustry> implements IIrsIndustryService {
    @Override
    public int removeData(List<Long> cids) {
        if(CollectionUtils.isEmpty(cids)){
            return 0;
        }
        LambdaQueryWrapper<IrsIndustry> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(IrsIndustry::getCid,cids);
        this.remove(wrapper);
        // Returns the number of ids passed in, not the rows removed, and ignores the result of
        // remove; ids [5, 5, 9] give 3 even if no row matched.
        return cids.size();
    }
}

/*
 * Reads imported declaration records whose cid column is still null. The reads are either for one
 * unified social credit code or across all such records. Both methods build a MyBatis-Plus lambda
 * wrapper with the null-cid condition and run it through the mapper. Nothing is written here.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaDeclareNeedImport;
import cn.belrilia.services.wanda.api.service.IWandaDeclareNeedImportService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaDeclareNeedImportMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 抓取回来的申报数据
 * </p>
 */
@Service("wandaDeclareNeedImportService")
public class WandaDeclareNeedImportServiceImpl extends ServiceImpl<WandaDeclareNeedImportMapper, WandaDeclareNeedImport>
        implements IWandaDeclareNeedImportService {

    @Override
    public WandaDeclareNeedImport getByUnifiedSocialCc(String creditCode) {
        LambdaQueryWrapper<WandaDeclareNeedImport> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(WandaDeclareNeedImport::getUnifiedSocialCc, creditCode).isNull(WandaDeclareNeedImport::getCid);
        List<WandaDeclareNeedImport> list = this.baseMapper.selectList(wrapper);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // The wrapper sets no ordering, so when several rows match, which one comes first depends
        // on the database.
        return list.get(0);
    }

    @Override
    public List<WandaDeclareNeedImport> getNeedImportData(String creditCode) {
        LambdaQueryWrapper<WandaDeclareNeedImport> wrapper = new LambdaQueryWrapper<>();
        wrapper.isNull(WandaDeclareNeedImport::getCid);
        // When StringUtils.isNotEmpty rejects the code, no credit-code condition is added, and
        // every null-cid record is returned.
        if (StringUtils.isNotEmpty(creditCode)) {
            wrapper.eq(WandaDeclareNeedImport::getUnifiedSocialCc, creditCode);
        }
        return this.list(wrapper);
    }
}

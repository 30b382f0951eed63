/*
 * Brings the enterprise table in line with collected enterprise rows, matched on sourceId against
 * the stored rows marked valid. A collected row with an unknown sourceId is stamped as new and
 * inserted in chunks of 1000 through batchInsert. A known one takes the stored id and is written
 * with updateBatchById only when needPull finds a difference. A null grade becomes 0 before either
 * write. When the collection query returns nothing, nothing is written.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullBaseEntity;
import cn.belrilia.services.wanda.api.entity.WandaPullEnterprise;
import cn.belrilia.services.wanda.api.service.IWandaPullEnterpriseService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullEnterpriseMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 企业信息表 服务实现类
 * </p>
 *
 */
@Service("wandaPullEnterpriseServiceImpl")
public class WandaPullEnterpriseServiceImpl extends ServiceImpl<WandaPullEnterpriseMapper, WandaPullEnterprise> implements IWandaPullEnterpriseService {

    @Autowired
    private WandaPullEnterpriseMapper wandaPullEnterpriseMapper;

    @Override
    public void statisticsData() {
        LambdaQueryWrapper<WandaPullEnterprise> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(WandaPullBaseEntity::getIsValid, true);
        //从数据库获取所有企业数据
        List<WandaPullEnterprise> dbAllCompanyList = wandaPullEnterpriseMapper.selectList(wrapper);
        List<WandaPullEnterprise> collectCompanyDataList = wandaPullEnterpriseMapper.getEnterpriseData();
        Map<String, WandaPullEnterprise> dbCompanyMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dbAllCompanyList)) {
            // If two valid stored rows share a sourceId, the merge function keeps the first one
            // met, so any update goes to that row's id.
            dbCompanyMap = dbAllCompanyList.stream().collect(Collectors.toMap(WandaPullBaseEntity::getSourceId, v -> v,(v1,v2)->v1));
        }
        //创建需要更新或者插入的企业List
        List<WandaPullEnterprise> addList = new ArrayList<>();
        List<WandaPullEnterprise> updateList = new ArrayList<>();
        //对比数据库所有企业信息，判断是插入还是更新
        if (CollectionUtils.isNotEmpty(collectCompanyDataList)) {
            for (WandaPullEnterprise enterprise : collectCompanyDataList) {
                // A sourceId that matches only an invalid stored row takes the insert branch,
                // because only valid rows were loaded into the map.
                if (dbCompanyMap.containsKey(enterprise.getSourceId())) {//根据sourceId区分
                    WandaPullEnterprise dbCompanyPull = dbCompanyMap.get(enterprise.getSourceId());
                    enterprise.setId(dbCompanyPull.getId());
                    // The stored row goes first here, the reverse of the order the safety-officer
                    // service uses. Only whether the result is blank matters.
                    boolean needPull = this.needPull(dbCompanyPull, enterprise);
                    if (needPull) {
                        //更新此企业
                        enterprise.setIsAdd(false);//是否添加
                        enterprise.setIsProc(1);//是否处理 0否1是
                        enterprise.setNeedPull(1);//需要对接
                        // createDate is left as collected, so the update writes whatever that
                        // field holds on the collected row.
                        enterprise.setUpdateDate(new Date());
                        updateList.add(enterprise);
                    }
                } else {
                    //插入此企业
                    enterprise.setIsAdd(true);//是否添加
                    enterprise.setIsProc(1);//是否处理 0否1是
                    enterprise.setNeedPull(1);//需要对接
                    enterprise.setCreateDate(new Date());
                    enterprise.setUpdateDate(new Date());
                    // Marking the new row valid puts it in the stored map on the next run, so it
                    // is compared there rather than inserted twice.
                    enterprise.setIsValid(Global.TRUE);
                    addList.add(enterprise);
                }
            }
            int pageSize = 1000;
            //插入
            if (CollectionUtils.isNotEmpty(addList)) {
                // Chunks round up: 1000 rows make one call, and 1001 rows make two, the second
                // holding a single row.
                int page = (int) Math.ceil(addList.size() * 1.0 / pageSize);
                for (int i = 0; i < page; i++) {
                    List<WandaPullEnterprise> subAddList = addList.stream().skip(i * pageSize).limit(pageSize).collect(Collectors.toList());
                    for (WandaPullEnterprise enterprise : subAddList) {
                        // Grade defaults to 0 just before each chunk is inserted. The update list
                        // gets the same default below.
                        if (enterprise.getGrade() == null) {
                            enterprise.setGrade(0);
                        }
                    }
                    wandaPullEnterpriseMapper.batchInsert(subAddList);
                }
            }
            //更新
            if (CollectionUtils.isNotEmpty(updateList)) {
                for (WandaPullEnterprise enterprise : updateList) {
                    if (enterprise.getGrade() == null) {
                        enterprise.setGrade(0);
                    }
                }
                this.updateBatchById(updateList);
            }
        }
    }


    /**
     * 根据源字段获取两个对象属性是否相同，如果不相同则需要进行更新操作
     *
     * @param dbCompany      数据库中的企业
     * @param collectCompany 采集到的企业
     * @return true/false
     */
    public boolean needPull(WandaPullEnterprise dbCompany, WandaPullEnterprise collectCompany) {
        CompareUtils<WandaPullEnterprise> companyCompareUtils = new CompareUtils<>();
        String compare = companyCompareUtils.compare(dbCompany, collectCompany, Arrays.asList("id,sourceId,isValid,createBy,createDate,updateBy,updateDate,lastPullDate," +
                "needPull,isAdd,isProc"));
        // Any non-blank text from CompareUtils marks the pair as different.
        return StringUtils.isNotBlank(compare);
    }
}

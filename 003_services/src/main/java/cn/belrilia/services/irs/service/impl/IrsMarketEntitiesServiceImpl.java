/*
 * Serves IRS market entity data to local callers and over Dubbo, delegating most reads and writes
 * to IrsMarketEntitiesMapper behind guards that skip the query on null, blank or empty input.
 * Lookups by credit code read the database first and fall back to a live fetch through
 * IrsMarketEntitiesFetchDataServiceImpl, which in turn calls this service for its inserts, deletes
 * and coordinate updates. updateCompanyBusinessState marks the companies its query returns as
 * closed: it auto-confirms their pending change details, removes them from the diagnosis card
 * list, disables their accounts, and finally pushes the closed state to the remote company
 * provider.
 */
package cn.belrilia.services.irs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.datacentre.enums.StopTypeEnums;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.health.service.sys.ISysUserService;
import cn.belrilia.modules.health.supervise.entity.companyChange.CompanyChangeInfoDetail;
import cn.belrilia.services.irs.mapper.IrsMarketEntitiesMapper;
import cn.belrilia.services.wanda.api.entity.irs.IrsMarketEntities;
import cn.belrilia.services.wanda.api.model.MarketEntityModel;
import cn.belrilia.services.wanda.api.service.irs.IIrsMarketEntitiesService;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyMapper;

import com.alibaba.dubbo.rpc.RpcContext;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 基本信息表 服务实现类
 * </p>
 */
@Service("irsMarketEntitiesService")
@DubboService
public class IrsMarketEntitiesServiceImpl extends ServiceImpl<IrsMarketEntitiesMapper, IrsMarketEntities> implements IIrsMarketEntitiesService {

    /**
     * Lazy injection lets this bean be created before the fetch service, which takes an
     * IIrsMarketEntitiesService in its constructor.
     */
    @Autowired
    @Lazy
    private IrsMarketEntitiesFetchDataServiceImpl irsMarketEntitiesFetchDataService;

    @Autowired
    private ISysUserService sysUserService;

    @DubboReference(version = "1.0.0")
    private ICompanyProvideBySuperviseService companyProvideService;

    @Autowired
    private WandaCompanyMapper companyMapper;

    /**
     * Goes straight to the remote fetch; a blank code returns an immutable empty list without any
     * request.
     */
    public List<IrsMarketEntities> queryIrsMarketEntitiesByUnifiedSocialCc4irs(String unifiedSocialCc) {
        if (StrUtil.isBlank(unifiedSocialCc)) {
            return Collections.emptyList();
        }
        return irsMarketEntitiesFetchDataService.fetchData(unifiedSocialCc);
    }

    /**
     * Database rows win: the remote fetch runs only when this query returns null or empty, and is
     * then skipped if the code is blank.
     */
    public List<IrsMarketEntities> queryIrsMarketEntitiesByUnifiedSocialCc(String unifiedSocialCc) {
        List<IrsMarketEntities> dbList = baseMapper.queryListByUnifiedSocialCc(unifiedSocialCc);
        if (CollectionUtils.isNotEmpty(dbList)) {
            return dbList;
        }
        return queryIrsMarketEntitiesByUnifiedSocialCc4irs(unifiedSocialCc);
    }


    @Override
    public void insertListTemp(List<IrsMarketEntities> dataList) {
        baseMapper.insertListTemp(dataList);
    }

    @Override
    public void insertList(List<IrsMarketEntities> dataList) {
        baseMapper.insertList(dataList);
    }

    @Override
    public void removeByUnifiedSocialCcList(List<String> unifiedSocialCcList) {
        baseMapper.removeByUnifiedSocialCcList(unifiedSocialCcList);
    }

    @Transactional
    @Override
    public void updateCompanyBusinessState(String unifiedSocialCc) {
        // Zero is written to both businessState and irsBusinessState of every matched company.
        byte closeState = 0;
        List<MarketEntityModel> list = new ArrayList<>();
        // An argument containing the marker text selects batch mode: the whole argument goes to
        // getSpecificCompanyList and those companies' codes are queried as a list; any other
        // value, null or blank included, is queried as a single code.
        if (StrUtil.isNotBlank(unifiedSocialCc) && unifiedSocialCc.contains("同步IRS指定企业信息")) {
            List<Company> companyList = companyMapper.getSpecificCompanyList(unifiedSocialCc);
            if (CollUtil.isNotEmpty(companyList)) {
                List<String> uccList = companyList.stream().map(Company::getUnifiedSocialCc).toList();
                list = baseMapper.queryUpdateCompanyBusinessStateList(null, uccList);
            }
        } else {
            list = baseMapper.queryUpdateCompanyBusinessStateList(unifiedSocialCc, null);
        }

        // No rows means nothing is confirmed, disabled or pushed.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<CompanySuperviseModel> modelList = list.stream().map(i -> {
            CompanySuperviseModel companySuperviseModel = new CompanySuperviseModel();
            companySuperviseModel.setBusinessState(closeState);
            companySuperviseModel.setIrsBusinessState(closeState);
            companySuperviseModel.setBusinessUpdateTime(new Date());
            companySuperviseModel.setCid(i.getCid());
            return companySuperviseModel;
        }).collect(Collectors.toList());
        // These two local steps run in this method's transaction before the remote update; the
        // local transaction cannot undo what the remote call has already done.
        this.autoConfirmOfDeleteChangeForIrsOutCompany(modelList);
        removeCardIfHasClueAndDisableAccount(modelList);

        // 标记本次经营状态变更由IRS触发
        RpcContext.getContext().setAttachment("irs_lead_to_change_business_state", "true");
        // The flag is set to true only around this remote call and set back to false once it
        // returns.
        companyProvideService.updateCompanySuperviseByCidList(modelList, 0L);
        RpcContext.getContext().setAttachment("irs_lead_to_change_business_state", "false");
    }

    /**
     * 获取企业IRS基本信息列表
     */
    public List<IrsMarketEntities> getIrsCompanyInfoByUccList(List<String> uccList) {
        // Null or empty input returns an immutable empty list without querying.
        if (CollUtil.isEmpty(uccList)) {
            return Collections.emptyList();
        }
        return baseMapper.getIrsCompanyInfoByUccList(uccList);
    }

    @Override
    public void initCompanyLngLat(Long cid) {
        if (cid == null) {
            return;
        }
        baseMapper.initCompanyLngLat(cid);
    }

    @Override
    public Date getLastCompanyLngLatChangeInfo(Long cid) {
        // A null cid makes both initialization and this lookup no-ops; the null returned here is
        // what the fetch service reads as never updated.
        if (cid == null) {
            return null;
        }
        return baseMapper.getLastCompanyLngLatChangeInfo(cid);
    }

    @Override
    public void updateLngLat(Long cid, String lng, String lat) {
        // Repeats the caller's non-blank check so direct callers get the same rule.
        if (cid == null || StrUtil.isBlank(lng) || StrUtil.isBlank(lat)) {
            return;
        }
        baseMapper.updateLngLat(cid, lng, lat);
    }

    @Override
    public void updateCompanyLngLat(Long cid, String lng, String lat) {
        if (cid == null || StrUtil.isBlank(lng) || StrUtil.isBlank(lat)) {
            return;
        }
        baseMapper.updateCompanyLngLat(cid, lng, lat);
    }

    /**
     * 获取irs状态为注销的企业信息列表
     *
     * @param uccList 企业编号列表
     * @return 企业编号列表
     */
    public List<String> getIrsCloseCompanyUccList(List<String> uccList) {
        if (CollUtil.isEmpty(uccList)) {
            return Collections.emptyList();
        }
        return baseMapper.getIrsCloseCompanyUccList(uccList);
    }

    @Override
    public List<IrsMarketEntities> listOldRegstate(ArrayList<String> unifiedSocialCcList) {
        // Unlike the other list lookups this has no empty-list guard; the fetch service passes it
        // the keys of its parameter map.
        return baseMapper.listOldRegstate(unifiedSocialCcList);
    }

    /**
    * IRS注销企业的企业信息变更自动确认
    */
    private void autoConfirmOfDeleteChangeForIrsOutCompany(List<CompanySuperviseModel> companyList) {
        if (CollUtil.isNotEmpty(companyList)) {
            List<Long> cidList = companyList.stream().map(CompanyBaseInfoModel::getCid).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(cidList)) {
                // Loads the change detail rows of these cids, confirms every detail, then asks
                // which parent changes can now be completed and confirms only those; details are
                // confirmed first so that query runs after their status update.
                List<CompanyChangeInfoDetail> detailList = baseMapper.getDetailListByCidList(cidList);
                if (CollUtil.isNotEmpty(detailList)) {
                    // 更新内容自动确认
                    List<Long> detailIdList = detailList.stream().map(CompanyChangeInfoDetail::getId).collect(Collectors.toList());
                    baseMapper.autoConfirmDetailStatusByIdList(detailIdList);
                    // 批次状态自动确认
                    List<Long> changeIdList = detailList.stream().map(CompanyChangeInfoDetail::getChangeInfoId).collect(Collectors.toList());
                    // A change with several details appears several times in this list, which is
                    // passed as is.
                    List<Long> needToCompleteChangIdList = baseMapper.getNeedToCompleteChangIdList(changeIdList);
                    if (CollUtil.isNotEmpty(needToCompleteChangIdList)) {
                        baseMapper.autoConfirmChangeStatusByIdList(needToCompleteChangIdList);
                    }
                }
            }
        }
    }

    /**
     * IRS联动改诊断小卡片敏感企业，并禁用账号
     */
    private void removeCardIfHasClueAndDisableAccount(List<CompanySuperviseModel> companyList) {
        if (CollUtil.isNotEmpty(companyList)) {
            List<Long> cidList = companyList.stream().map(CompanyBaseInfoModel::getCid).collect(Collectors.toList());
            // Removal uses the CLOSE stop type code, then the same cids' user accounts are
            // disabled through the system user service.
            if (CollUtil.isNotEmpty(cidList)) {
                // 删除诊断小卡片敏感企业
                baseMapper.removeChangeEnterprise(cidList, StopTypeEnums.CLOSE.getCode());
                // 禁用账号
                sysUserService.disableOrEnableUserByCidList(cidList, 1, 1L);
            }
        }
    }
}

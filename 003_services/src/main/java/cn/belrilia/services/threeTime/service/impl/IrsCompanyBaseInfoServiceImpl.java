/*
 * Reconciles company base-info rows with the stored Company records, and also deletes and
 * batch-inserts those rows. syncCheckCompanyInfo reads pages of unchecked rows and loads their
 * Company records through the mapper. verifyData copies differing legal names and registered
 * addresses onto those companies and logs the before and after values. Each page runs in its own
 * programmatic transaction. A page that succeeds is marked 1, its companies are updated and its
 * change log is saved; a page that fails is marked 2 and its log is dropped.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.services.threeTime.mapper.IrsCompanyBaseInfoMapper;
import cn.belrilia.services.wanda.api.entity.IrsCompanyBaseInfo;
import cn.belrilia.services.wanda.api.entity.IrsCompanyChangeInfo;
import cn.belrilia.services.wanda.api.service.IIrsCompanyBaseInfoService;
import cn.belrilia.services.wanda.api.service.IrsCompanyChangeInfoService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 企业基本信息表 服务实现类
 * </p>
 *
 */
@Service
@DubboService
@Transactional(readOnly = true)
public class IrsCompanyBaseInfoServiceImpl extends ServiceImpl<IrsCompanyBaseInfoMapper, IrsCompanyBaseInfo> implements IIrsCompanyBaseInfoService {


    /**
     * Receives the change records that syncCheckCompanyInfo saves after each page that succeeds.
     */
    @Autowired
    private IrsCompanyChangeInfoService irsCompanyChangeInfoService;

    /**
     * Used with transactionDefinition to open and commit one transaction for each page in
     * syncCheckCompanyInfo.
     */
    @Autowired
    DataSourceTransactionManager dataSourceTransactionManager;

    @Autowired
    TransactionDefinition transactionDefinition;

    @Transactional(readOnly = false)
    @Override
    public int removeData(List<Long> cids) {
        // Null or empty input deletes nothing and returns 0.
        if (CollectionUtils.isEmpty(cids)) {
            return 0;
        }
        LambdaQueryWrapper<IrsCompanyBaseInfo> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(IrsCompanyBaseInfo::getCid, cids);
        remove(wrapper);
        // Returns the number of ids passed in, counting duplicates, not the number of rows
        // deleted.
        return cids.size();
    }

    @Transactional(readOnly = false)
    @Override
    public int batchInsert(List<IrsCompanyBaseInfo> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return 0;
        }
        saveBatch(dataList);
        return dataList.size();
    }

    @Transactional(readOnly = false)
    @Override
    public void syncCheckCompanyInfo(Long cid) {
        // pageNum stays 0, so every pass reads the first page again, and the loop runs until that
        // query returns an empty list.
        int pageSize = 1000, pageNum = 0;
        // Shared across passes but cleared in finally, so each page saves only its own change
        // records.
        List<IrsCompanyChangeInfo> changeLogList = new ArrayList<>();
        List<IrsCompanyBaseInfo> unCheckList = unCheckList(cid, pageNum, pageSize);
        // 存在未校验数据
        while (CollectionUtils.isNotEmpty(unCheckList)) {
            boolean changeFlag = true;
            // Committed in finally whether the page succeeded or failed, so a failed page's
            // status-2 marking is committed too.
            TransactionStatus status = dataSourceTransactionManager.getTransaction(transactionDefinition);
            try {
                List<Long> cids = unCheckList.stream().map(IrsCompanyBaseInfo::getCid).collect(Collectors.toList());
                // Only these loaded companies are compared, but the whole page is still marked
                // checked afterwards.
                List<Company> companies = baseMapper.listInfo(cids);
                List<Company> companyList = new ArrayList<>();

                for (Company company : companies) {
                    verifyData(unCheckList, changeLogList, companyList, company);
                }
                // 更新校验状态
                updateCheckStatus(unCheckList, (byte) 1);
                baseMapper.updateCompanyInfo(companyList);
            } catch (Exception e) {
                e.printStackTrace();
                // 更新校验状态
                updateCheckStatus(unCheckList, (byte) 2);
                // Stops finally from saving the change records of a page that failed part way
                // through.
                changeFlag = false;
            } finally {
                if (changeFlag) {
                    irsCompanyChangeInfoService.saveBatch(changeLogList);
                }
                // 变更记录只属于当前批次
                changeLogList.clear();
                // The next page is fetched before this page's transaction is committed.
                unCheckList = unCheckList(cid, pageNum, pageSize);
                dataSourceTransactionManager.commit(status);
            }
        }
    }

    /**
     * Compares names and addresses ignoring case, so "Abc" and "ABC" count as equal. Each
     * difference is written into one shared change record and onto the Company. The record and the
     * company are added to the lists only if at least one field differs.
     */
    private void verifyData(List<IrsCompanyBaseInfo> unCheckList, List<IrsCompanyChangeInfo> changeLogList, List<Company> companyList, Company company) {
        IrsCompanyBaseInfo info = getById(company.getId(), unCheckList);
        IrsCompanyChangeInfo changeInfo = new IrsCompanyChangeInfo();
        boolean flag = false;
        if (!company.getLegalName().equalsIgnoreCase(info.getFddbrxm())) {
            changeInfo.setBeforeFr(company.getLegalName());
            changeInfo.setAfterFr(info.getFddbrxm());
            company.setLegalName(info.getFddbrxm());
            flag = true;
        }

        if (!company.getRegisterAddress().equalsIgnoreCase(info.getZcdz())) {
            changeInfo.setBeforeAddress(company.getRegisterAddress());
            changeInfo.setAfterAddress(info.getZcdz());
            company.setRegisterAddress(info.getZcdz());
            flag = true;
        }
        if (flag) {
            changeInfo.setCid(company.getId());
            changeInfo.setCompanyName(company.getName());
            changeLogList.add(changeInfo);

            companyList.add(company);
        }
    }

    /**
     * Searches the page linearly by cid and returns a new empty instance, not null, when nothing
     * matches.
     */
    private IrsCompanyBaseInfo getById(Long id, List<IrsCompanyBaseInfo> list) {
        IrsCompanyBaseInfo info = new IrsCompanyBaseInfo();
        for (IrsCompanyBaseInfo irsCompanyBaseInfo : list) {
            if (irsCompanyBaseInfo.getCid().equals(id)) {
                info = irsCompanyBaseInfo;
                break;
            }
        }
        return info;
    }


    public List<IrsCompanyBaseInfo> unCheckList(Long cid, int pageNum, int pageSize) {
        return baseMapper.unCheckList(cid, pageSize, pageNum);
    }

    /**
     * Changes the passed rows in place, then writes the whole list with saveOrUpdateBatch.
     */
    @Transactional(readOnly = false)
    public void updateCheckStatus(List<IrsCompanyBaseInfo> list, Byte status) {
        list.forEach(item -> {
            item.setIsChecked(status);
            item.setUpdateDate(new Date());
        });
        saveOrUpdateBatch(list);
    }

}

/*
 * Brings the company table in line with data gathered by collectCompanyData. Collected rows with
 * an id not yet stored are inserted with isAdd 1. Rows that differ from the stored copy are saved
 * by id with isAdd 0, and unchanged rows are skipped. needPull decides whether a row differs by
 * comparing the stored and collected objects while ignoring bookkeeping fields. collect runs in
 * one transaction, so the inserts and updates are committed together.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.services.wanda.api.entity.company.WandaPullCompany;
import cn.belrilia.services.wanda.api.service.IHseCollectBaseService;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaPullCompanyMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WandaPullCompanyServiceImpl extends ServiceImpl<WandaPullCompanyMapper, WandaPullCompany> implements IHseCollectBaseService {
  
  @Autowired
  WandaPullCompanyMapper wandaCompanyMapper;

  public boolean needPull(WandaPullCompany dbCompany, WandaPullCompany collectCompany) {
    CompareUtils<WandaPullCompany> companyCompareUtils = new CompareUtils<>();
    String compare = companyCompareUtils.compare(dbCompany, collectCompany, Arrays.asList(
            "isValid,createBy,createDate,updateBy,updateDate,lastPullDate,needPull,isAdd,isProc"));
    // A non-blank result from compare means at least one compared field differs, so the row needs
    // updating.
    return StringUtils.isNotBlank(compare);
  }
  
  // 数据收集
  @Transactional(readOnly = false)
  public void collect() {
    // step1, 查询出 数据中台的全部数据
    LambdaQueryWrapper<WandaPullCompany> wrapper = Wrappers.lambdaQuery();
    List<WandaPullCompany> dbAllCompanyList = wandaCompanyMapper.selectList(wrapper);
    //step2, 从hse collection库中收集数据
    List<WandaPullCompany> collectCompanyDataList = wandaCompanyMapper.collectCompanyData();

    Map<Long, WandaPullCompany> dbCompanyMap = new HashMap<>();
    if (CollectionUtils.isNotEmpty(dbAllCompanyList)) {
      // Collectors.toMap throws IllegalStateException if two stored rows share an id, so collect
      // relies on ids being unique in the table.
      dbCompanyMap = dbAllCompanyList.stream()
        .collect(Collectors.toMap(WandaPullCompany::getId, item -> item));
    }

    List<WandaPullCompany> addList = new ArrayList<>();
    List<WandaPullCompany> updateList = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(collectCompanyDataList)) {
      for (WandaPullCompany wandaPullCompany : collectCompanyDataList) {
        if (dbCompanyMap.containsKey(wandaPullCompany.getId())) {
          // 可能要更新也有可能不更新
          WandaPullCompany dbCompanyPull = dbCompanyMap.get(wandaPullCompany.getId());  // 数据中台数据
          // The collected object, not the stored one, is saved, so its field values replace the
          // stored row's values for that id.
          if (needPull(dbCompanyPull, wandaPullCompany)) {
            // 需要拉取
            wandaPullCompany.setIsAdd(0);
            wandaPullCompany.setUpdateDate(LocalDateTime.now());
            updateList.add(wandaPullCompany);
          }
        } else {
          // New ids are marked isAdd 1 and existing changed ones isAdd 0, which separates inserts
          // from updates.
          wandaPullCompany.setIsAdd(1);
          wandaPullCompany.setCreateDate(LocalDateTime.now());
          addList.add(wandaPullCompany);
        }
      }
      if (CollectionUtils.isNotEmpty(addList)) {
        // Inserts are written before updates, and both batches run inside the method's
        // transaction.
        this.saveBatch(addList);
      }
      if (CollectionUtils.isNotEmpty(updateList)) {
        this.updateBatchById(updateList);
      }
    }
  }
}

/*
 * Stores, deduplicates and reads WandaHealthCard rows and decodes their coded fields into readable
 * labels. Incoming batches are first reduced to one card per sourceId, keeping the latest
 * loadTime, and then either upserted (batchInsert) or inserted only when new (batchInsert2).
 * Lookups such as getWandaHealthCard and getWandaHealthCardPage pass each row through
 * convertWandaHealthCard, which reads six dictionaries from the shared healthCache and fills the
 * cache through getHealthCache when it is empty. listPage adds conversion state and reason text to
 * each page row, and resetRepeatedData removes the check data produced for duplicated cards. The
 * class default is a read-only transaction, so each method that writes declares its own
 * @Transactional.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalStaffCheckInfo;
import cn.belrilia.modules.health.param.WandaSearchParam;
import cn.belrilia.modules.health.service.work.reform.IReformItemBasicNewService;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaDictionaryService;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHealthCardMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

/**
 * 实现类：万达卡业务实现
 */
@Transactional(readOnly = true)
@DubboService
@Service("wandaHealthCardService")
public class WandaHealthCardServiceImpl extends BaseServiceImpl<WandaHealthCardMapper, WandaHealthCard> implements IWandaHealthCardService {
    /**
     * Id generator used by checkSourceIdExist to give new cards a fresh primary key through
     * nextId().
     */
    @Autowired
    protected IdWorker idworker;

    @Override
    public Date getMaxLoadTime() {
        return dao.getMaxLoadTime();
    }

    /**
     * Shared dictionary cache, keyed by dictionary name and holding that dictionary's value/label
     * list. Entries expire two days after they are written, and convertWandaHealthCard reloads
     * everything when the estimated size drops to zero.
     */
    public Cache<String, List<WandaDictValue>> healthCache = Caffeine.newBuilder().expireAfterWrite(2, TimeUnit.DAYS).build();

    @Resource
    private IWandaDictionaryService dictionaryService;

    @DubboReference
    @Lazy
    private IReformItemBasicNewService reformItemBasicNewService;

    /**
     * Rebuilds the cache from scratch. It invalidates and cleans up first so that no stale entry
     * survives, then loads the same six dictionary names that convertWandaHealthCard reads.
     */
    public void getHealthCache() {
        healthCache.invalidateAll();
        healthCache.cleanUp();
        healthCache.put("性别编码", dao.getDictValue("性别编码"));
        healthCache.put("检查类型编码", dao.getDictValue("检查类型编码"));
        healthCache.put("体检类型编码", dao.getDictValue("体检类型编码"));
        healthCache.put("体检结论编码", dao.getDictValue("体检结论编码"));
        healthCache.put("职业禁忌症编码", dao.getDictValue("职业禁忌症编码"));
        healthCache.put("职业病分类和目录编码", dao.getDictValue("职业病分类和目录编码"));
    }

    /**
     * 批量插入企业中的卡数据
     * 1. 去重复的数据，针对修改过的数据只取最后的那个
     * 2. 复制重复的数据到另外一个表
     * 3. 插入或更新
     */
    @Override
    @Transactional
    public int batchInsert(List<WandaHealthCard> list) {
        // A null or empty batch returns 0 before any database call.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        List<WandaHealthCard> addList = delAndDistinct(list);
        // Ids are taken from the raw list, but they give the same distinct set as addList because
        // delAndDistinct groups on sourceId. copyRepeatedData runs before the upsert, so it sees
        // the rows as stored before this batch overwrites them.
        List<String> cardIdList = list.stream().map(WandaHealthCard::getSourceId).distinct().collect(Collectors.toList());
        dao.copyRepeatedData(cardIdList);
        // The base-class batch helper applies insertOrUpdate to each deduplicated card and returns
        // the number written, which is also logged.
        int i = batchUpdateOrInsert(addList, WandaHealthCardMapper.class, (item, mapper) ->
                mapper.insertOrUpdate(item));
        logger.info("插入了：{}条数据", i);
        return i;
    }

    /**
     * 去重复的数据，针对修改过的数据只取最后的那个
     * 按sourceId分组，每组只返回loadTime最大值的那个
     * @param list
     * @return
     */
    public List<WandaHealthCard> delAndDistinct(List<WandaHealthCard> list) {
        Set<String> idSet = list.stream().map(WandaHealthCard::getSourceId).collect(Collectors.toSet());
        // Groups by sourceId and reduces each group to the card with the greater loadTime. On a
        // tie compareTo is not > 0, so the later element in the list wins. For example, loadTimes
        // 10:00, 12:00, 12:00 keep the third card. Optional::get cannot fail because every group
        // has at least one card. A null sourceId makes groupingBy throw NullPointerException, and
        // a null loadTime fails in compareTo.
        Map<String, WandaHealthCard> collect = list.stream().collect(Collectors.groupingBy(WandaHealthCard::getSourceId,
                Collectors.collectingAndThen(Collectors.reducing((c1, c2)
                        -> c1.getLoadTime().compareTo(c2.getLoadTime())>0 ? c1 : c2), Optional::get)));

        // Result order follows the grouping map, not the input order.
        return new ArrayList<WandaHealthCard>(collect.values());
    }

    /**
     * Routes one card into the insert or update list. If addList already holds a card with the
     * same sourceId (compared ignoring case), that card is replaced by this one with a new id and
     * createDate. Otherwise a valid stored row makes this an update that reuses the stored id, and
     * no stored row makes it a new insert.
     */
    private void checkSourceIdExist(List<WandaHealthCard> updateList, List<WandaHealthCard> addList, WandaHealthCard card) {
        List<WandaHealthCard> collect = addList.stream().filter(item -> item.getSourceId().equalsIgnoreCase(card.getSourceId())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(collect)) {
            WandaHealthCard old = collect.get(0);
            addList.remove(old);
            card.setId(idworker.nextId());
            card.setCreateDate(new Date());
            addList.add(card);
        } else {
            WandaHealthCard dbData = getWandaHealthCardWithoutConvert(card.getSourceId());
            if (Objects.nonNull(dbData)) {
                card.setUpdateDate(new Date());
                card.setId(dbData.getId());
                updateList.add(card);
            } else {
                card.setId(idworker.nextId());
                card.setCreateDate(new Date());
                addList.add(card);
            }
        }
    }

    /**
     * Returns null when either argument is blank. The id number is encrypted before matching
     * because idcardCode is compared in its encrypted form, and only the first match is returned
     * when several rows fit.
     */
    public WandaHealthCard getUserInfo(String username,String idNum){

        if(StringUtils.isBlank(username)||StringUtils.isBlank(idNum)){
            return null;
        }
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andEqualTo("name", username).andEqualTo("idcardCode", SpringEncryptUtils.encrypt(idNum));
        List<WandaHealthCard> list=dao.selectByExample(example);
        if(CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    /**
     * 批量插入企业中的卡数据（新增的数据）
     * 1. 去重复的数据，针对修改过的数据只取最后的那个
     * 2. 过滤掉数据库中已存在的数据
     * 3. 只插入新数据
     */
    @Override
    @Transactional
    public int batchInsert2(List<WandaHealthCard> list) {
        // Unlike batchInsert, this path neither copies repeated data nor updates existing rows.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        List<WandaHealthCard> addList = delAndDistinct(list);

        // 过滤掉已经存在的数据，只新增新的数据
        List<WandaHealthCard> newList = filterExistingRecords(addList);

        if (CollectionUtils.isEmpty(newList)) {
            logger.info("没有需要新增的数据");
            return 0;
        }

        // Only cards whose sourceId is not yet stored reach insertOnly, so the count covers new
        // rows only.
        int i = batchUpdateOrInsert(newList, WandaHealthCardMapper.class, (item, mapper) ->
                mapper.insertOnly(item));
        logger.info("新增了：{}条数据", i);
        return i;
    }

    /**
     * 过滤掉已经存在的记录，只保留新数据
     * @param list 待处理的数据列表
     * @return 过滤后只包含新数据的列表
     */
    private List<WandaHealthCard> filterExistingRecords(List<WandaHealthCard> list) {
        // An empty or null list is handed back unchanged without querying.
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }

        // 提取所有的sourceId
        List<String> sourceIds = list.stream().map(WandaHealthCard::getSourceId).distinct().collect(Collectors.toList());

        // 查询数据库中已存在的sourceId
        List<String> existingSourceIds = dao.selectExistingSourceIds(sourceIds);

        // 过滤掉已存在的数据，只保留新数据
        return list.stream().filter(item -> !existingSourceIds.contains(item.getSourceId())).collect(Collectors.toList());
    }

    /**
     * PageHelper.startPage affects the next query only, so it must stay directly before
     * selectByExample. Only valid rows are returned, idcardCode is compared as given without
     * encryption here, and each row is decoded in place before it is wrapped.
     */
    public PageInfo<WandaHealthCard> getWandaHealthCardPage(HealthCardSearchModel searchModel) {
        PageHelper.startPage(searchModel.getPageNum(), searchModel.getPageSize());
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andEqualTo("isValid", true).andEqualTo("idcardCode", searchModel.getIdcardCode());

        List<WandaHealthCard> list = dao.selectByExample(example);
        list.forEach(item -> convertWandaHealthCard(item));
        return new PageInfo<>(list);
    }

    @Transactional
    public WandaHealthCard getWandaHealthCard(String sourceId) {
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andEqualTo("sourceId", sourceId).andEqualTo("isValid", true);

        WandaHealthCard wandaHealthCard = dao.selectOneByExample(example);
        if (wandaHealthCard == null) {
            return null;
        }

        convertWandaHealthCard(wandaHealthCard);
        return wandaHealthCard;
    }

    /**
     * 根据wanda中cardId获取有效的体检卡信息
     * @param cardIds
     * @return
     */
    @Override
    public List<WandaHealthCard> getBySourceIds(Set<String> cardIds) {
        // Rows are returned with their raw codes, without convertWandaHealthCard.
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andIn("sourceId", cardIds)
                .andEqualTo("isValid", true);
        return dao.selectByExample(example);
    }

    /**
     * 批量更新操作
     *
     * @param healthCardList
     * @return
     */
    public int batchUpdate(List<WandaHealthCard> healthCardList) {
        // updateByPrimaryKeySelective writes only non-null fields, so each card must carry its id,
        // and null fields keep their stored values.
        return batchUpdateOrInsert(healthCardList, WandaHealthCardMapper.class, (item, mapper) ->
                mapper.updateByPrimaryKeySelective(item));
    }

    /**
     * 根据企业信用代码查询该企业所有有效的体检数据
     *
     * @param creditCode
     * @return
     */
    public List<WandaHealthCard> getByCreditCode(String creditCode) {
        // Returns raw, undecoded valid rows for one employer credit code.
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andEqualTo("creditCode", creditCode).andEqualTo("isValid", true);
        return dao.selectByExample(example);
    }

    /**
     * True when either keywords or name is non-blank.
     */
    private Boolean hasCondition(WandaSearchParam searchParam) {
        return StringUtils.isNotBlank(searchParam.getKeywords()) || StringUtils.isNotBlank(searchParam.getName());
    }

    public PageInfo<WandaHealthCard> listPage(WandaSearchParam searchParam) {
        // The third argument false turns off PageHelper's count query, so the PageInfo total is
        // not computed here, and listCount supplies the count separately.
        PageHelper.startPage(searchParam.getPageNum(), searchParam.getPageSize(), false);
        List<WandaHealthCard> list = dao.listPage(searchParam);
        //获取到sourceId
        List<String> sourceIdList = list.stream().map(WandaHealthCard::getSourceId).collect(Collectors.toList());
        // An empty page skips all enrichment and is returned as is.
        if (CollectionUtils.isNotEmpty(sourceIdList)) {
            //查询已存在于系统中的sourceId
            List<String> existedCardIds = dao.selectExistingCardIds(sourceIdList);
            // 将已存在的ID转换为 Set 以提高查询效率
            Set<String> existedSet = new HashSet<>(existedCardIds);
            // 遍历卡列表，更新 isConverted 状态
            for (WandaHealthCard card : list) {
                // 如果当前卡的 sourceId 不在已存在的 ID 集合中
                if (card.getSourceId() != null && !existedSet.contains(card.getSourceId())) {
                    // A card whose sourceId has no converted counterpart is marked 0. Otherwise
                    // the stored isConverted value is kept, and that value decides the branches
                    // below.
                    card.setIsConverted((byte) 0);
                }
            }
            //获取例外信息
            List<WandaHealthCard> reasonList = dao.getReason(sourceIdList);
            // 将reasonList转换为Map，key为sourceId，value为WandaHealthCard
            Map<String, WandaHealthCard> reasonMap = reasonList.stream()
                    .collect(Collectors.toMap(WandaHealthCard::getSourceId, v -> v));
            // 遍历并设置reason字段
            for (WandaHealthCard wandaHealthCard : list) {
                // Each sourceId on the page is expected to have an entry from getReason.
                // Collectors.toMap would throw IllegalStateException if getReason returned two
                // rows for one sourceId.
                WandaHealthCard sysReference = reasonMap.get(wandaHealthCard.getSourceId());
                wandaHealthCard.setReason(sysReference.getReason());
                wandaHealthCard.setSysReferenceCompanyName(sysReference.getSysReferenceCompanyName());
                wandaHealthCard.setSysReferenceCreditCode(sysReference.getSysReferenceCreditCode());
                // There are three outcomes. A converted card with reason "企业名不匹配" gets the
                // mismatch message. A converted card with reason "企业在系统中不存在" gets "/" for the
                // reference name and code. Every other card shows its own employer name and credit
                // code. For example, a card just marked 0 with reason "企业名不匹配" falls to the last
                // branch.
                if (wandaHealthCard.getIsConverted() != 0 && StringUtils.isNotBlank(wandaHealthCard.getReason()) && "企业名不匹配".equalsIgnoreCase(wandaHealthCard.getReason())) {
                    wandaHealthCard.setSysReference("该信用代码与该信用代码在浙里卫企中对应的企业名称不一致");
                } else if (wandaHealthCard.getIsConverted() != 0 && StringUtils.isNotBlank(wandaHealthCard.getReason()) && "企业在系统中不存在".equalsIgnoreCase(wandaHealthCard.getReason())) {
                    wandaHealthCard.setSysReferenceCompanyName("/");
                    wandaHealthCard.setSysReferenceCreditCode("/");
                    wandaHealthCard.setSysReference("企业在系统中不存在");
                } else {
                    wandaHealthCard.setSysReference("企业名：" + wandaHealthCard.getEmployerNameEmployer() + "信用代码：" + wandaHealthCard.getCreditCodeEmployer());
                }
            }
        }
        return new PageInfo<>(list);
    }

    public Integer listCount(WandaSearchParam searchParam) {
        // The comma-separated bodyCheckTypes string is split into bodyCheckTypeList before
        // counting, so the count query can filter on a list.
        if(StringUtils.isNotBlank(searchParam.getBodyCheckTypes())){
            List<String> strings = cn.belrilia.common.util.StringUtils.parseToStringList(searchParam.getBodyCheckTypes(), ",");
            searchParam.setBodyCheckTypeList(strings);
        }
        return dao.listCount(searchParam);
    }

    /**
     * 根据企业信用代码和身份证号获取卡
     *
     * @param creditCodeSet
     * @param idCardSet
     * @return
     */
    public List<WandaHealthCard> getByCreditCodeIdCard(Set<String> creditCodeSet, Set<String> idCardSet) {
        // If either set is empty, an empty list is returned without querying. Otherwise id numbers
        // are encrypted first to match the stored idcardCode form.
        if (CollectionUtils.isEmpty(creditCodeSet) || CollectionUtils.isEmpty(idCardSet)) {
            return new ArrayList<>();
        }
        //加密身份证号码
        Set<String> idCardSetEnc = idCardSet.stream().map(SpringEncryptUtils::encrypt).collect(Collectors.toSet());
        return dao.getByCreditCodeIdCard(creditCodeSet, idCardSetEnc);
    }

    /**
     * Reads only four columns of valid rows matching both lists, with idcards compared as given.
     * For every job code except "99-9999", otherJobName is replaced by the label from dictionary
     * 9, and a code missing from that map leaves otherJobName null. A "99-9999" row keeps its
     * free-text name.
     */
    public List<WandaHealthCard> getWorkName(List<String> unifiedSocialCc, List<String> idcards) {
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andIn("creditCode", unifiedSocialCc).andIn("idcardCode",idcards).andEqualTo("isValid", true);
        example.selectProperties("idcardCode","otherJobName","jobCode","creditCode");
        Map<String, String> jobMap = dictionaryService.getDictValueByCodeCache(9L);
        List<WandaHealthCard> list = getListByExample(example);
        for(WandaHealthCard wandaHealthCard:list){
            //当不是其他(99-9999)时
            if(!"99-9999".equals(wandaHealthCard.getJobCode())){
                //替换其他
                wandaHealthCard.setOtherJobName(jobMap.get(wandaHealthCard.getJobCode()));
            }
        }
        return list;
    }

    /**
     * 因为同样的体检信息生成了多份数据
     * 随意保证一份，重置HC完成状态和体检主键的关联
     *
     * @param unifiedSocialCcsList 企业统一社会信用代码列表
     * @return 本次重置错误体检数据信息的企业统一社会信用代码
     */
    @Transactional
    public List<String> resetRepeatedData(List<String> unifiedSocialCcsList) {
        // Handles duplicated cards in a fixed order. It finds repeated, converted cards, logs one
        // staff check row per card, resets the card state, deletes checks and staff check info,
        // deletes matching staff records, and finally deletes risk data.
        logger.info("重置错误体检数据开始");

        //查询所有重复且已转换的体检
        Example example = new Example(WandaHealthCard.class);
        Example.Criteria criteria = example.createCriteria();
        // isRepeated = 1 selects the duplicated cards, and isConverted not 0 keeps only those that
        // already produced check data.
        criteria.andEqualTo("isRepeated", 1).andNotEqualTo("isConverted", 0);

        // A null or empty list applies no employer filter, so every employer is processed.
        if (CollectionUtils.isNotEmpty(unifiedSocialCcsList)) {
            criteria.andIn("creditCodeEmployer", unifiedSocialCcsList);
        }

        // Only sourceId is selected, since the ids are all that the next queries use.
        example.selectProperties("sourceId");
        List<WandaHealthCard> wandaHealthCardList = getListByExample(example);
        if (CollectionUtils.isEmpty(wandaHealthCardList)) {
            return Collections.emptyList();
        }
        List<String> wandaSourceIdList = wandaHealthCardList.stream()
                .map(WandaHealthCard::getSourceId)
                .collect(Collectors.toList());

        // No linked check ids means nothing was generated, so the method returns an empty list
        // without writing.
        List<Long> checkIdList = dao.queryCheckIdByWandaSourceId(wandaSourceIdList);
        if (CollectionUtils.isEmpty(checkIdList)) {
            return Collections.emptyList();
        }

        List<PhcPhysicalStaffCheckInfo> staffCheckInfoList = dao.queryStaffCheckInfoByCheckId(checkIdList);
        List<Long> staffCheckIdList = staffCheckInfoList.stream().map(PhcPhysicalStaffCheckInfo::getId).distinct().collect(Collectors.toList());
        //所有的企业员工的卡id
        List<String> allWandaSourceIdList =
                staffCheckInfoList.stream()
                        .map(PhcPhysicalStaffCheckInfo::getCardId)
                        .distinct()
                        .collect(Collectors.toList());
        //每个重复的wanda体检卡只保留一条对应的员工体检信息
        Map<String, PhcPhysicalStaffCheckInfo> map = new HashMap<>();

        // Keeps the first staff check row for each card, and only for cards in the repeated set.
        // createDate is stamped here so that the log row records when the reset happened.
        for (PhcPhysicalStaffCheckInfo phcPhysicalStaffCheckInfo : staffCheckInfoList) {
            String key = phcPhysicalStaffCheckInfo.getCardId();
            if (!map.containsKey(key) && wandaSourceIdList.contains(key)) {
                phcPhysicalStaffCheckInfo.setCreateDate(new Date());
                map.put(key, phcPhysicalStaffCheckInfo);
            }
        }

        //日志、备份
        List<PhcPhysicalStaffCheckInfo> delLog = new ArrayList<>(map.values());
        // Backup rows are written before the deletes below, so the removed data stays recorded.
        dao.insertBatchLog(delLog);

        //重置体检卡状态
        dao.resetWandaHealthCard(allWandaSourceIdList, (byte) 0);
        //删除体检
        dao.delCheck(checkIdList);
        //删除员工体检信息
        dao.delStaffCheckInfo(staffCheckIdList);

        // Id numbers, cid values and employer codes come only from the logged rows, which hold one
        // row per repeated card.
        List<String> idCardList = delLog.stream()
                .map(PhcPhysicalStaffCheckInfo::getIdcardCode)
                .distinct()
                .collect(Collectors.toList());
        List<Long> cidList = delLog.stream()
                .map(PhcPhysicalStaffCheckInfo::getCid)
                .distinct()
                .collect(Collectors.toList());
        List<String> creditCodeEmployerList = delLog.stream()
                .map(PhcPhysicalStaffCheckInfo::getCreditCodeEmployer)
                .distinct()
                .collect(Collectors.toList());
        // Id numbers are encrypted before queryNeedDelStaff, which matches them against encrypted
        // values.
        List<String> idCardEncs = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(idCardList)) {
            for (String idCard : idCardList) {
                String encs = SpringEncryptUtils.encrypt(idCard);
                idCardEncs.add(encs);
            }
        }
        List<PhcPhysicalStaffCheckInfo> delStaff = dao.queryNeedDelStaff(cidList, idCardEncs);

        // Staff basic and staff info rows are deleted only when matching staff exist, using the
        // same id list for both.
        if (CollectionUtils.isNotEmpty(delStaff)) {
            List<Long> delStaffIdList = delStaff.stream().map(PhcPhysicalStaffCheckInfo::getId).distinct().collect(Collectors.toList());
            dao.delStaffBasic(delStaffIdList);
            dao.delStaffInfo(delStaffIdList);
        }

        // Risk rows and risk source rows are removed by the repeated card ids together with the
        // affected cid values.
        dao.delRisk(wandaSourceIdList, cidList);
        dao.delRiskSource(wandaSourceIdList, cidList);
        logger.info("重置错误体检数据结束");
        // Returns the employer credit codes touched by this reset, one entry per distinct code
        // among the logged rows.
        return creditCodeEmployerList;
    }

    /**
     * Same lookup as getWandaHealthCard, but the row keeps its raw codes and the class's read-only
     * transaction applies.
     */
    public WandaHealthCard getWandaHealthCardWithoutConvert(String sourceId) {
        Example example = new Example(WandaHealthCard.class);
        example.createCriteria().andEqualTo("sourceId", sourceId).andEqualTo("isValid", true);

        WandaHealthCard wandaHealthCard = dao.selectOneByExample(example);
        if (wandaHealthCard == null) {
            return null;
        }

        return wandaHealthCard;
    }

    /**
     * Decodes the card in place and returns the same object. A field is replaced only when its
     * code matches a dictionary value, otherwise it keeps the original code.
     */
    public WandaHealthCard convertWandaHealthCard(WandaHealthCard wandaHealthCard) {

        // An empty cache triggers a full reload. The loaders passed to get below refill any single
        // key that has expired since then.
        if(healthCache.estimatedSize()==0){
            getHealthCache();
        }

        List<WandaDictValue> sexCodeList = healthCache.get("性别编码", k -> dao.getDictValue(k));
        List<WandaDictValue> checkTypeList = healthCache.get("检查类型编码", k -> dao.getDictValue(k));
        List<WandaDictValue> bodyCheckTypeList = healthCache.get("体检类型编码", k -> dao.getDictValue(k));
        List<WandaDictValue> conclusionList = healthCache.get("体检结论编码", k -> dao.getDictValue(k));
        List<WandaDictValue> cdtIdList = healthCache.get("职业禁忌症编码", k -> dao.getDictValue(k));
        List<WandaDictValue> occupationalDiseasesList = healthCache.get("职业病分类和目录编码", k -> dao.getDictValue(k));

        // The loop has no break and the field is overwritten inside it, so entries after a match
        // are compared with the new label rather than the original code.
        if (StringUtils.isNotBlank(wandaHealthCard.getSexCode())) {
            sexCodeList.forEach(item -> {
                if (wandaHealthCard.getSexCode().equals(item.getValue())) {
                    wandaHealthCard.setSexCode(item.getValueLabel());
                }
            });
        }
        if (StringUtils.isNotBlank(wandaHealthCard.getCheckType())){
            checkTypeList.forEach(item -> {
                if (wandaHealthCard.getCheckType().equals(item.getValue())) {
                    wandaHealthCard.setCheckType(item.getValueLabel());
                }
            });
        }

        // Labels for values "1" to "5" are set on the cached dictionary objects themselves, so
        // they stay changed in healthCache until the next reload. This happens only when the card
        // has a body check type.
        if (StringUtils.isNotBlank(wandaHealthCard.getBodyCheckType())) {
            bodyCheckTypeList.forEach(item -> {
                if (item.getValue().equals("1")) {
                    item.setValueLabel("岗前体检");
                }
                if (item.getValue().equals("2")) {
                    item.setValueLabel("在岗体检");
                }
                if (item.getValue().equals("3")){
                    item.setValueLabel("离岗时体检");
                }
                if (item.getValue().equals("4")){
                    item.setValueLabel("离岗后体检");
                }
                if (item.getValue().equals("5")){
                    item.setValueLabel("应急体检");
                }
                if (wandaHealthCard.getBodyCheckType().equals(item.getValue())) {
                    wandaHealthCard.setBodyCheckType(item.getValueLabel());
                }
            });
        }

        // Keeps the label text before the first colon, so "A:B" becomes "A". A blank label leaves
        // the code unchanged.
        if (StringUtils.isNotBlank(wandaHealthCard.getConclusion())) {
            conclusionList.forEach(item -> {
                if (wandaHealthCard.getConclusion().equals(item.getValue())) {
                    // 取冒号前的部分作为结论
                    String str=item.getValueLabel();
                    if(StringUtils.isNotBlank(str)){
                        wandaHealthCard.setConclusion(str.split(":")[0]);
                    }
                }
            });
        }

        if (StringUtils.isNotBlank(wandaHealthCard.getCdtId())) {
            cdtIdList.forEach(item -> {
                if (wandaHealthCard.getCdtId().equals(item.getValue())) {
                    wandaHealthCard.setCdtId(item.getValueLabel());
                }
            });
        }

        if (StringUtils.isNotBlank(wandaHealthCard.getSptId())) {
            occupationalDiseasesList.forEach(item -> {
                if (wandaHealthCard.getSptId().equals(item.getValue())) {
                    wandaHealthCard.setSptId(item.getValueLabel());
                }
            });
        }

        // The hazard field holds comma-separated codes, for example "a,b" becomes ["a","b"]. The
        // mapper returns a single string of names, which replaces the codes.
        String contactHazardCode = wandaHealthCard.getContactHazardCode();

        if (StringUtils.isNotBlank(contactHazardCode)) {
            String hazardNameStr = dao.getContactHazardCodes(Arrays.asList(contactHazardCode.split(",")));
            wandaHealthCard.setContactHazardCode(hazardNameStr);
        }
        return wandaHealthCard;
    }
}

/*
 * Produces company check statistics grouped by a caller-chosen grouping, plus one total over all
 * companies. Per-company checked and over-limit point counts for the query's start range are
 * fetched once and keyed by company id. They are then summed into a CheckPointCountVo for each
 * group's set of company ids. comCount builds the group list, removes groups whose name lacks the
 * keyword, sorts in place and pages the result with PageUtil; allComCount applies the same summing
 * to all companies at once.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.util.PageUtil;
import cn.belrilia.services.hfi.api.model.CheckComStatQueryModel;
import cn.belrilia.services.hfi.api.model.StatComModel;
import cn.belrilia.services.hfi.api.pojo.bo.ComCheckPointBo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckPointCountVo;
import cn.belrilia.services.hfi.api.service.ICheckComCountService;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.cache.CheckPointCountVoCache;

import com.github.pagehelper.PageInfo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckComCountServiceImpl extends StatBaseService implements ICheckComCountService {

    @Autowired
    private ICheckOverPointService checkOverPointService;

    @Autowired
    private CheckPointCountVoCache cache;

    /**
     * Property names accepted as sort keys; any other sidx value, including null or empty, falls
     * back to the default order.
     */
    private List<String> sortFields = Arrays.asList("totalComCount", "checkComCount", "checkRate", "failComCount", "checkPointCount", "failPointCount", "overRate");

    @Override
    public PageInfo<CheckPointCountVo> comCount(CheckComStatQueryModel queryModel) {
        return PageUtil.getPageInfo(comCountListFromCache(queryModel), queryModel.getPage(), queryModel.getRows());
    }

    @Override
    public CheckPointCountVo allComCount(CheckComStatQueryModel queryModel) {
        // A set, so a company that appears in several area models is counted once in the total.
        Set<Long> cids = new HashSet<>();
        List<StatComModel> list = getAllComAreaModel(queryModel);
        list.forEach(model -> {
            cids.add(model.getCid());
        });
        List<ComCheckPointBo> comCheckPointBos = checkOverPointService.countByCom(queryModel.getStartBegin(), queryModel.getStartEnd());
        Map<Long, ComCheckPointBo> map = toMap(comCheckPointBos);
        return createCheckPointCountVo(map, cids);
    }

    /**
     * Builds the group list fresh on each call, then filters and sorts it in place, so the list
     * must be mutable; comCountList returns a LinkedList.
     */
    private List<CheckPointCountVo> comCountListFromCache(CheckComStatQueryModel queryModel) {
        List<CheckPointCountVo> list = comCountList(queryModel);
        filterList(list, queryModel);
        sortList(list, queryModel);
        return list;
    }

    private void sortList(List<CheckPointCountVo> list, CheckComStatQueryModel queryModel) {
        String sortField = queryModel.getSidx();
        if (sortField == null || sortField.isEmpty() || !sortFields.contains(sortField)) {
            list.sort((o1, o2) -> {
                // Default order: with group type 1, entries whose name contains "本级" or whose key
                // is "0" come first, then every entry by checked company count, highest first.
                if (queryModel.getGroupType().equals(1)) {  //按地区分组时本级排在最前
                    boolean own1 = o1.getGroupName().contains("本级") || o1.getGroupKey().equals("0");
                    boolean own2 = o2.getGroupName().contains("本级") || o2.getGroupKey().equals("0");
                    if (own1 != own2) {
                        return own1 ? -1 : 1;
                    }
                }
                return o2.getCheckComCount() - o1.getCheckComCount();
            });
            return;
        }
        list.sort((o1, o2) -> {
            try {
                // Reads the chosen property through its bean getter on every comparison.
                PropertyDescriptor propDesc1 = new PropertyDescriptor(sortField, o1.getClass());
                Method readMethod1 = propDesc1.getReadMethod();
                Object r1 = readMethod1.invoke(o1);

                PropertyDescriptor propDesc2 = new PropertyDescriptor(sortField, o2.getClass());
                Method readMethod2 = propDesc2.getReadMethod();
                Object r2 = readMethod2.invoke(o2);

                if ("asc".equals(queryModel.getSord())) {
                    // Strings compare by length before content, so ascending puts "9" before "10";
                    // Integers compare naturally, and any other property type falls back to
                    // checked company count.
                    if (r2 instanceof String) {
                        if (((String) r1).length() != ((String) r2).length()) {
                            return ((String) r1).length() - ((String) r2).length();
                        }
                        return ((String) r1).compareTo((String) r2);
                    } else if (r2 instanceof Integer) {
                        return ((Integer) r1).compareTo(((Integer) r2));
                    } else {
                        return o1.getCheckComCount().compareTo(o2.getCheckComCount());
                    }
                } else if ("desc".equals(queryModel.getSord())) {
                    if (r2 instanceof String) {
                        if (((String) r1).length() != ((String) r2).length()) {
                            return ((String) r2).length() - ((String) r1).length();
                        }
                        return ((String) r2).compareTo((String) r1);
                    } else if (r2 instanceof Integer) {
                        return ((Integer) r2).compareTo(((Integer) r1));
                    } else {
                        return o2.getCheckComCount().compareTo(o1.getCheckComCount());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when sord is neither "asc" nor "desc" or reflection throws: the order is
            // then descending checked company count.
            return o2.getCheckComCount().compareTo(o1.getCheckComCount());
        });
    }

    private void filterList(List<CheckPointCountVo> list, CheckComStatQueryModel queryModel) {
        String keyWord = queryModel.getKeyWord();
        Iterator<CheckPointCountVo> iterator = list.iterator();
        // A null or empty keyword keeps every group; otherwise a group stays only if its name
        // contains the keyword.
        if (keyWord != null && keyWord.length() > 0) {
            while (iterator.hasNext()) {
                CheckPointCountVo next = iterator.next();
                if (!next.getGroupName().contains(keyWord)) {
                    iterator.remove();
                }
            }
        }
    }

    private List<CheckPointCountVo> comCountList(CheckComStatQueryModel queryModel) {
        List<CheckPointCountVo> list = new LinkedList<>();
        long start = System.currentTimeMillis();
        Map<String, Set<Long>> groupMap = groupByType(queryModel);
        // Elapsed milliseconds are divided as longs, so the log shows whole seconds rounded down.
        logger.info("企业分组耗时:" + (System.currentTimeMillis() - start) / 1000 + "秒");
        List<ComCheckPointBo> comCheckPointBos = checkOverPointService.countByCom(queryModel.getStartBegin(), queryModel.getStartEnd());
        Map<Long, ComCheckPointBo> map = toMap(comCheckPointBos);
        for (Map.Entry<String, Set<Long>> entry : groupMap.entrySet()) {
            CheckPointCountVo vo = createCheckPointCountVo(map, entry.getValue());
            String key = entry.getKey();
            // Group keys take the form "key-name" or "key-name-tag": "k1-North-x" gives key k1,
            // name North and tag x.
            String[] keys = key.split("-");
            vo.setGroupKey(keys[0]);
            vo.setGroupName(keys[1]);
            if (keys.length >= 3) {
                vo.setTag(keys[2]);
            }
            // With filterEmpty set, groups with no checked company are left out after their counts
            // are built.
            if (queryModel.getFilterEmpty() && vo.getCheckComCount() == 0) {
                continue;
            }
            list.add(vo);
        }
        return list;
    }

    /**
     * Every company in needComSet counts toward the total, but only those found in map add to the
     * other counters. For set {1,2,3} with map entries 1 (10 points, 2 over) and 2 (4 points, 0
     * over): total 3, checked 2, failed 1, points 14, failed points 2.
     */
    protected CheckPointCountVo createCheckPointCountVo(Map<Long, ComCheckPointBo> map, Set<Long> needComSet) {
        CheckPointCountVo vo = new CheckPointCountVo();
        vo.setTotalComCount(needComSet.size());
        for (Map.Entry<Long, ComCheckPointBo> entry : map.entrySet()) {
            Long cid = entry.getKey();
            ComCheckPointBo bo = entry.getValue();
            if (needComSet.contains(cid)) {
                vo.setCheckComCount(vo.getCheckComCount() + 1);
                vo.getCheckComIds().add(cid);
                if (bo.getOverPoint() > 0) {
                    vo.setFailComCount(vo.getFailComCount() + 1);
                }
                vo.setCheckPointCount(vo.getCheckPointCount() + bo.getCheckPoint());
                vo.setFailPointCount(vo.getFailPointCount() + bo.getOverPoint());
            }
        }
        return vo;
    }

    /**
     * If one company id appears twice, the later entry replaces the earlier one.
     */
    private Map<Long, ComCheckPointBo> toMap(List<ComCheckPointBo> list) {
        Map<Long, ComCheckPointBo> map = new HashMap<>();
        for (ComCheckPointBo bo : list) {
            map.put(bo.getCid(), bo);
        }
        return map;
    }
}

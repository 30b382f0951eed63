/*
 * Brings the safety-officer table in line with freshly collected rows. statisticsData loads the
 * stored rows marked valid, keys them by sourceId, then walks the rows from getEnteScData. A
 * sourceId not found is inserted as new. A known one takes the stored id and is updated only when
 * needPull reports a difference. Inserts go out in chunks of 1000 through the mapper's
 * batchInsert, and updates through updateBatchById.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullBaseEntity;
import cn.belrilia.services.wanda.api.entity.WandaPullEnteSc;
import cn.belrilia.services.wanda.api.service.IWandaPullEnteScService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullEnteScMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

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
 * 安全负责人信息同步表 服务实现类
 * </p>
 *
 */
@Service("wandaPullEnteScServiceImpl")
public class WandaPullEnteScServiceImpl extends ServiceImpl<WandaPullEnteScMapper, WandaPullEnteSc> implements IWandaPullEnteScService {

    @Autowired
    private WandaPullEnteScMapper wandaPullEnteScMapper;

    @Override
    public void statisticsData() {
        LambdaQueryWrapper<WandaPullEnteSc> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(WandaPullBaseEntity::getIsValid, true);
        // Only valid rows are loaded, so a collected row whose stored match is invalid falls into
        // the insert branch and is stored again.
        List<WandaPullEnteSc> dbAllEnteScList = wandaPullEnteScMapper.selectList(wrapper);//数据库所有负责人数据
        List<WandaPullEnteSc> collectEnteScDataList = wandaPullEnteScMapper.getEnteScData();
        List<String> collect = collectEnteScDataList.stream().map(WandaPullEnteSc::getUCode).collect(Collectors.toList());
        Map<String, WandaPullEnteSc> dbEnteScMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dbAllEnteScList)) {
            // Each valid stored row needs its own sourceId, because toMap without a merge function
            // throws IllegalStateException on a repeated key. With no stored rows the map stays
            // empty, and every collected row becomes an insert.
            dbEnteScMap = dbAllEnteScList.stream().collect(Collectors.toMap(WandaPullEnteSc::getSourceId, v -> v));
        }
        List<WandaPullEnteSc> addList = new ArrayList<>();
        List<WandaPullEnteSc> updateList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(collectEnteScDataList)) {
            for (WandaPullEnteSc sc : collectEnteScDataList) {
                if (dbEnteScMap.containsKey(sc.getSourceId())) {
                    WandaPullEnteSc enteSc = dbEnteScMap.get(sc.getSourceId());
                    // Copying the stored id lets updateBatchById target the existing row, while
                    // the collected object supplies every other value written.
                    sc.setId(enteSc.getId());
                    // The collected row is passed first and the stored row second, the reverse of
                    // the enterprise service's call.
                    boolean needPull = this.needPull(sc, enteSc);
                    if (needPull) {
                        // createDate is not set on this branch, so the update writes whatever the
                        // collected row carries in that field.
                        sc.setIsAdd(false);
                        sc.setIsProc(1);
                        sc.setNeedPull(1);
                        sc.setUpdateDate(new Date());
                        updateList.add(sc);
                    }
                } else {
                    // A new row is marked valid, so the next run finds it in the stored map and
                    // compares it instead of inserting it again.
                    sc.setIsAdd(true);
                    sc.setIsProc(1);
                    sc.setNeedPull(1);
                    sc.setCreateDate(new Date());
                    sc.setUpdateDate(new Date());
                    sc.setIsValid(Global.TRUE);
                    addList.add(sc);
                }
            }
        }
        int pageSize = 1000;
        //批量插入
        if (CollectionUtils.isNotEmpty(addList)) {
            // The chunk count rounds up: 2500 new rows give ceil(2.5) = 3 batchInsert calls of
            // 1000, 1000 and 500 rows, each cut with skip and limit.
            int page = (int) Math.ceil(addList.size() * 1.0 / pageSize);
            for (int i = 0; i < page; i++) {
                List<WandaPullEnteSc> subAddList = addList.stream().skip(i * pageSize).limit(pageSize).collect(Collectors.toList());
                wandaPullEnteScMapper.batchInsert(subAddList);
            }
        }
        //批量更新
        if (CollectionUtils.isNotEmpty(updateList)) {
            // Updates are not chunked; they all go through one updateBatchById call.
            this.updateBatchById(updateList);
        }
    }

    /**
     * 根据源字段获取两个对象属性是否相同，如果不相同则需要进行更新操作
     *
     * @param s1 采集到的数据
     * @param s2 数据库中的数据
     * @return true/false
     */
    private boolean needPull(WandaPullEnteSc s1, WandaPullEnteSc s2) {
        CompareUtils<WandaPullEnteSc> companyCompareUtils = new CompareUtils<>();
        String compare = companyCompareUtils.compare(s1, s2, Arrays.asList("id,sourceId,isValid,createBy,createDate,updateBy,updateDate,lastPullDate," +
                "needPull,isAdd,isProc"));
        // Any non-blank text returned by CompareUtils counts as a change and triggers an update.
        return StringUtils.isNotBlank(compare);
    }

    /**
     * 统计安全员数据
     *
     * @param pageNum   页号
     * @param pageSize  每页条数
     * @param dataList  同步时暂时缓存用的list
     */
    private void statistics(int pageNum, int pageSize, List<WandaPullEnteSc> dataList) {
        // PageHelper limits only the next mapper query, so startPage must sit directly before
        // getEnteScData.
        PageHelper.startPage(pageNum, pageSize);
        PageInfo<WandaPullEnteSc> page = new PageInfo<>(baseMapper.getEnteScData());
        List<WandaPullEnteSc> list = page.getList();
        list.forEach(item -> {
            item.setNeedPull(1);
            item.setIsProc(0);
            item.setCreateDate(new Date());
            item.setUpdateDate(new Date());
        });
        dataList.addAll(list);
        // Each page is saved as fetched, with isProc 0 rather than the 1 set in statisticsData,
        // and is also appended to dataList.
        saveBatch(list);// 直接保存数据
        // While more pages remain, the method calls itself again with page 1 rather than pageNum +
        // 1, passing the same dataList.
        if (!page.isIsLastPage()) {
            statistics(1, pageSize, dataList);
        }
    }
}

/*
 * Computes each company's over-limit rates for chemicals, dust and overall, plus its noise
 * readings, and filters the stored results by thresholds. startStatistic groups the plan ids
 * returned by queryForOverRate by company id. It asks checkResultService for the four figures per
 * company, then replaces every stored row with the new batch in one transaction.
 * queryByThresholdAndArea loads an area's rows through the mapper and keeps those where any
 * measure exceeds its threshold, judged by compare and compareNoiseNum. The paged variant slices
 * that in-memory result with PageUtil.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.util.PageUtil;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.ComOverRate;
import cn.belrilia.services.hfi.api.pojo.vo.ComOverRateVo;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.IComOverRateService;
import cn.belrilia.services.hfi.mapper.ComOverRateMapper;
import cn.belrilia.services.hfi.property.ProjectEnvEnum;
import cn.belrilia.services.hfi.property.ProjectProperties;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.pagehelper.PageInfo;

import jakarta.annotation.PostConstruct;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Description：企业超标率服务实现</br>
 */
@Service
@DubboService
public class ComOverRateServiceImpl extends BaseServiceImp<ComOverRateMapper, ComOverRate> implements IComOverRateService {
    private ICheckPlanService checkPlanService;
    private ICheckResultService checkResultService;
    private ThreadPoolExecutor threadPoolExecutor;
    private ProjectProperties projectProperties;

    @Autowired
    public void autowire(ICheckPlanService checkPlanService, ICheckResultService checkResultService,
                         ThreadPoolExecutor threadPoolExecutor, ProjectProperties projectProperties) {
        this.checkPlanService = checkPlanService;
        this.checkResultService = checkResultService;
        this.threadPoolExecutor = threadPoolExecutor;
        this.projectProperties = projectProperties;
    }

    @PostConstruct
    public void init() {
        if (projectProperties.getEnvEnum().equals(ProjectEnvEnum.PRO)) {
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void startStatistic() {
        logger.info("开始统计企业超标率（最近一年的）:");
        Long start = System.currentTimeMillis();

        // Only companies that appear in these plans get a row, because all existing rows are
        // removed before the save.
        List<CheckPlan> list = checkPlanService.queryForOverRate();
        // 统计任务列表，以companyId为key
        Map<Long,List<Long>> map = new LinkedHashMap();
        List<Long> cIds = new LinkedList();
        for(CheckPlan checkPlan:list){
            cIds.add(checkPlan.getCid());
            List<Long> checkIds = map.computeIfAbsent(checkPlan.getCid(),k->new LinkedList<>());
            checkIds.add(checkPlan.getId());
        }

        // Results are collected first and written only after every company is computed. The
        // remove-all and saveBatch below run in the same transaction (rollbackFor Exception), so
        // an exception rolls the delete back.
        List<ComOverRate> resultList = new LinkedList<>();
        // 计算
        for(Map.Entry<Long,List<Long>> entry:map.entrySet()){
            Long cid = entry.getKey();

            // All four calculations receive the same list of that company's plan ids.
            String chemicalRate = checkResultService.calculateChemicalOverRate(entry.getValue());
            String dustRate = checkResultService.calculateDustOverRate(entry.getValue());
            String noiseValues =  checkResultService.getNoiseValues(entry.getValue());
            String totalRate = checkResultService.calculateTotalOverRate(entry.getValue());
            // 统计结果
            ComOverRate overRate = new ComOverRate();
            overRate.setChemicalRate(chemicalRate);
            overRate.setCid(cid);
            overRate.setDustRate(dustRate);
            overRate.setNoiseValues(noiseValues);
            overRate.setTotalRate(totalRate);
            overRate.setCreateDate(LocalDateTime.now());
            overRate.setUpdateDate(LocalDateTime.now());
            overRate.setCreateBy(0l);
            overRate.setUpdateBy(0l);
            resultList.add(overRate);
        }

        // 清理重新统计
        remove(Wrappers.emptyWrapper());
        // 保存结果
        saveBatch(resultList);


        // Elapsed milliseconds use long integer division, so 2999 ms is logged as 2 seconds.
        logger.info("统计企业超标率结束（最近一年的）,共统计企业数:"+resultList.size()+",耗时:"+(System.currentTimeMillis()-start)/1000+"秒");
    }

    /**
     * Every row's noise count is computed before the threshold test. Because compare treats an
     * empty or null threshold as exceeded, calling with all thresholds null returns every row of
     * the area.
     */
    public List<ComOverRateVo> queryByThresholdAndArea(Long areaId, Byte areaLevel, String chemicalRate, String dustRate, String noiseValue, String totalRate, Byte ownLevel) {
        List<ComOverRate> list = baseMapper.queryByArea(areaId, areaLevel, ownLevel);
        List<ComOverRateVo> rList = new LinkedList<>();
        int count = 0;
        for (ComOverRate overRate : list) {
            // 计算噪声超标数量
            int noiseNum = compareNoiseNum(overRate.getNoiseValues(), noiseValue);
            // The conditions are ORed. For example, chemical "0.1" against "0.2" is false but dust
            // "0.5" against "0.3" is true, so the row is kept.
            if (compare(overRate.getChemicalRate(), chemicalRate)
                    || compare(overRate.getDustRate(), dustRate)
                    || compare(overRate.getTotalRate(), totalRate)
                    || noiseNum > 0
            ) {
                ComOverRateVo vo = new ComOverRateVo();
                try {
                    // Commons BeanUtils takes the destination first. A copy failure is rethrown as
                    // RuntimeException, which aborts the whole query instead of skipping the row.
                    BeanUtils.copyProperties(vo, overRate);
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error("cn.belrilia.services.hfi.serviceimp.ComOverRateServiceImpl.queryByThreshold::", e);
                    throw new RuntimeException(e);
                }
                vo.setNoiseNum(noiseNum);
                rList.add(vo);
            } else {
                // 被过滤掉的
                count++;
                // Each row that matches no threshold is logged individually at info level.
                logger.info("化学超标率:{},粉尘超标率：{}，噪声超标数：{}，总超标率：{}",
                        overRate.getChemicalRate(), overRate.getDustRate(), overRate.getNoiseValues(), overRate.getTotalRate()
                );
            }
        }
        logger.info("被过滤的数量：{}", count);
        return rList;
    }

    /**
     * Paging happens after the full filtered list is built, so the mapper query and filtering cost
     * the same for any page.
     */
    public PageInfo<ComOverRateVo> queryPageByThresholdAndArea(Long areaId, Byte areaLevel, String chemicalRate, String dustRate, String noiseValue, String totalRate, int pageNum, int pageSize, Byte ownLevel) {
        List<ComOverRateVo> list = queryByThresholdAndArea(areaId, areaLevel, chemicalRate, dustRate, noiseValue, totalRate, ownLevel);
        return PageUtil.getPageInfo(list, pageNum, pageSize);
    }


    /**
     * 比较超标率：阈值rate2为空时视为超标，rate1为空或转换失败时视为未超标
     *
     * @param rate1
     * @param rate2
     * @return
     */
    private boolean compare(String rate1, String rate2) {
        // The threshold check comes first, so an empty threshold counts as exceeded even when
        // rate1 is null. The comparison is strict: "5" against "5" is false. A parse failure in
        // either value returns false.
        if (rate2 == null || rate2.isEmpty()) {
            return true;
        }
        if (rate1 == null || rate1.isEmpty()) {
            return false;
        }
        double r1 = 0;
        double r2 = 0;
        try {
            r1 = Double.parseDouble(rate1);
            r2 = Double.parseDouble(rate2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            logger.error("超标率转double异常", e);
            return false;
        }
        return r1 > r2;
    }

    /**
     * Returns how many comma-separated readings exceed the threshold. For example, "80,90,86"
     * against "85" gives 2. Empty readings give 0 even with no threshold, while an empty threshold
     * counts every reading, so "80,90" gives 2.
     */
    private int compareNoiseNum(String noiseValues, String noiseValue) {
        if (noiseValues == null || noiseValues.isEmpty()) {
            return 0;
        }
        String[] values = noiseValues.split(",");
        if (noiseValue == null || noiseValue.isEmpty()) {
            return values.length;
        }
        int count = 0;
        for (String value : values) {
            if (compare(value, noiseValue)) {
                count++;
            }
        }
        return count;
    }

}

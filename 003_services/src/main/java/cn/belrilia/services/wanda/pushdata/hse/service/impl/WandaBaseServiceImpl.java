/*
 * Pushes table rows page by page to a remote web service, using a cursor kept in the pull-data
 * log. Subclasses supply the page queries, the app key, the data key and the status write-back.
 * fetchData reads the cursor through WandaPullDataLogServiceImpl and uses the subclass minimum,
 * moved down by downStringValue, when the log has none. A numeric cursor selects the by-id query;
 * any other cursor selects the by-date query. handData calls doPush for each page, and doPush
 * sends the rows, collects the failed ids, calls setNeedFalse and saves a new log row whose next
 * start value becomes the cursor for the following fetch.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.common.framework.log.DebugUtils;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.log.WandaPullDataLog;
import cn.belrilia.services.wanda.api.model.WandaPullModel;
import cn.belrilia.services.wanda.api.service.IWandaBaseService;
import cn.belrilia.services.wanda.pushdata.hse.webservice.WandaPullDataWebServiceImplService;
import cn.belrilia.services.wanda.pushdata.wsdl.WandaWebServiceUtils;
import cn.belrilia.services.wanda.pushdata.wsdl.res.WandaResponseReport;
import cn.belrilia.services.wanda.pushdata.wsdl.res.WandaResponseRoot;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.pagehelper.PageInfo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 推送到万达的基础类
 * pageMainTableById：按ID分页查询
 * pageMainTableByDate:按日期分页查询
 * 分页查询后将数据推送
 */
public abstract class WandaBaseServiceImpl<T> implements IWandaBaseService<T> {

    @Autowired
    WandaPullDataLogServiceImpl pullDataLogService;

    /**
     * Comma-separated list of active profiles; doPush chooses which push utility to call by
     * whether any entry is pro or prod, ignoring case.
     */
    @Value("${spring.profiles.active:}")
    private String environment;

    /**
     * The default applies only when the property is not set.
     */
    @Value("${wanda.push-secret:123456}")
    private String pushSecret;
    /**
     * 字段映射字典表
     *
     * @param source 主表数据
     * @return 映射后的数据，为null时使用原数据
     */
    public abstract T mappingDict(T source);

    /**
     * 按ID查询分页数据
     * 查询分页数据，封装为PageInfo对象
     * @param startValue 查询的起始ID
     * @param page 要查询的页码
     * @param pageSize 分页的大小
     * @return 分页结果
     */
    public PageInfo<T> pageMainTableById(String startValue, Integer page, Integer pageSize){
        // This default returns null, so fetchData reports a page total of 0 and handData makes no
        // pass; subclasses that page by id override it.
        return null;
    }

    /**
     * 按时间查询分页数据
     * @param startValue 查询的起始时间
     * @param page 要查询的页码
     * @param pageSize 分页的大小
     * @return 分页结果
     */
    public PageInfo<T> pageMainTableByDate(Date startValue, Integer page, Integer pageSize){
        // This default also returns null, with the same zero-page result; date-paged subclasses
        // such as TrainingData2WandaServiceImpl override it.
        return null;
    }

    public abstract String appKey();

    public String appSecret(){
        return pushSecret;
    }

    public abstract String dataKey();

    public void setNeedFalse(PageInfo<T> pageInfo, Set<String> idSet) {
        // This default does nothing; subclasses override it to write per-row push status after
        // each push.
        return;
    }

    /**
     * Turns the minimum value into a starting cursor. A value that parses as a date is only
     * reformatted, a numeric value is lowered by one, and any other value gives null.
     */
    public String downStringValue(String startValue) {

        // 判断是时间格式的数据还是数字格式，数字则减1
        Date date = DateUtils.StringToDate(startValue);
        if (date!=null) {
            return DateUtils.formatDateTime(date);
        } else if (StringUtils.isNumber(startValue)) {
            // For example, "100" becomes "99", which puts the cursor just below the smallest id.
            Long l = Long.parseLong(startValue) - 1;
            return l.toString();
        }
        return null;
    }

    public WandaPullModel fetchData(Integer page, Integer pageSize) {
        WandaPullModel model = new WandaPullModel();

        PageInfo<T> pageInfo = null;

        // 查询日志表
        String startValue = getStartValue();
        // 查询主表
        if (StringUtils.isNumber(startValue)) {
            pageInfo = pageMainTableById(startValue, page, pageSize);
        } else {
            Date date = DateUtils.StringToDate(startValue);
            pageInfo = pageMainTableByDate(date, page, pageSize);
        }

        if (pageInfo != null) {
            // getPages is the number of pages at the requested pageSize, and handData uses it as
            // its pass limit.
            model.setPageTotal(pageInfo.getPages());
        } else {
            model.setPageTotal(0);
        }
        model.setObject(pageInfo);

        return model;
    }

    private String getStartValue() {
        // 查询日志表
        String startValue = pullDataLogService.getStartValue(appKey());
        if (StringUtils.isBlank(startValue)) {
            startValue = getMinValue();
            startValue = downStringValue(startValue);
        }
        return startValue;
    }

    /**
     * 推送数据到万达数据中台
     *
     * @param pageInfo 要推送的分页数据
     */
    public void doPush(PageInfo<T> pageInfo) throws JsonProcessingException {
        if (pageInfo != null && CollectionUtils.isNotEmpty(pageInfo.getList())) {

            // 开始时间计算nextTimeStart
            String startValue = getStartValue();

            List<T> list = pageInfo.getList();

            // 统计条数
            WandaPullDataLog pullDataLog = new WandaPullDataLog();
            pullDataLog.setDataSize(list.size());

            // The value from nextTimeStart becomes the next cursor: a date is stored in the
            // DateUtils format, a number is stored as text, and anything else leaves the next
            // start value unset.
            Object maxValue = nextTimeStart(list);
            if (maxValue!=null) {
                Date date = DateUtils.StringToDate(maxValue.toString());
                if (date != null) {
                    pullDataLog.setNextTimeStartValue(DateUtils.formatDateTime(date));
                } else if (StringUtils.isNumber(maxValue.toString())) {
                    pullDataLog.setNextTimeStartValue(maxValue.toString());
                }
            }

            pullDataLog.setThisTimeStartValue(startValue);
            pullDataLog.setDataKey(appKey());
            pullDataLog.setUpdateDate(LocalDateTime.now());
            pullDataLog.setCreateDate(LocalDateTime.now());


            // 字典映射
            List<T> pullDataList = new ArrayList<>();
            for (T t : list) {
                T result = mappingDict(t);
                if (result != null) {
                    pullDataList.add(result);
                } else {
                    pullDataList.add(t);
                }
            }

            // 推动到 wanda data
            DebugUtils.error("environment:{}", environment);
            // For example, "dev, prod" splits and trims to "dev" and "prod", and "prod" matches,
            // so the production utility is used.
            boolean isProEnvironment = Arrays.stream(environment.split(","))
                    .map(String::trim)
                    .anyMatch(s -> "pro".equalsIgnoreCase(s) || "prod".equalsIgnoreCase(s));

            DebugUtils.error("webservice\u63a8\u9001\u6807\u8bb0\u53c2\u6570\uff0c environment:{}, isProEnvironment:{}", environment, isProEnvironment);
            WandaResponseRoot root;
            if(isProEnvironment){
                root = WandaWebServiceUtils.pullData(pageInfo, appKey(), appSecret(), dataKey(), "add");
            }else {
                root = WandaPullDataWebServiceImplService.pullData(pageInfo, appKey(), appSecret(), dataKey(), "add");
            }
            DebugUtils.error("webservice\u63a8\u9001\u6807\u8bb0\u53c2\u6570\uff0c root:{},", root);
            Set<String> idSet = new HashSet<>();
            // Any code other than "200" is handled as a partial failure.
            if (!"200".equalsIgnoreCase(root.getResponse().getCode())) {
                // 说明数据推送失败，统计失败的数据，更改状态，后期处理
                // [ID:107,ID:13,ID:099]
                WandaResponseReport report = root.getResponse().getReport();
                String failKeys = report.getFailKeys();
                // The text between the first and last characters is split on commas, and each part
                // keeps what follows its first colon, so "[ID:107,ID:13]" gives the ids "107" and
                // "13".
                String[] split = failKeys.substring(1, failKeys.length() - 1).split(",");
                for (String s : split) {
                    String id = s.split(":")[1];
                    idSet.add(id);
                }
                // 成功的数量
                pullDataLog.setDataSize(report.getSuccCount());
            }

            // 修改状态
            setNeedFalse(pageInfo, idSet);
            // The log row is saved after the status write-back, and its next start value is what
            // getStartValue returns for the next fetch.
            pullDataLogService.save(pullDataLog);
        }
    }

    /**
     * 处理数据中心推送
     *
     * @param page 页码
     * @param pageSize 分页的大小
     */
    public List<T> handData(Integer page, Integer pageSize) throws JsonProcessingException {
        // 分页查询主表数据，存入Pageinfo对象中
        WandaPullModel model = fetchData(page, pageSize);

        // step1、查询并处理全量同步数据
        // 分页查询
        Integer pageTotal = model.getPageTotal();

        // The first fetchData call only provides the page total. Each pass reads the first page from
        // the cursor the log holds after the previous page, as many passes as there were pages, and
        // stops early at the first empty page. The method always returns null.
        for (Integer i = 1; i <= pageTotal; i++) {
            // Each pass passes the same page number, so progress through the data depends only on
            // the cursor saved by the previous doPush.
            WandaPullModel fetchModel = fetchData(page, pageSize);
            PageInfo<T> pageInfo = (PageInfo<T>) fetchModel.getObject();
            if (pageInfo.getList().size() == 0) {
                break;
            }
            // push data
            doPush(pageInfo);
        }
        return null;
    }

    /**
     * 设置查询起始值
     *
     * @param mainTableList 本次推送的数据
     * @return 设置起始值, 数字或者时间格式字符串
     */
    public abstract Object nextTimeStart(List<T> mainTableList);

    /**
     * 获取查询的最小值
     *
     * @return 查询的最小值
     */
    public abstract String getMinValue();

    /**
     * This default returns null.
     */
    public List<T> listSbuTable(Set<Long> ids){
        return null;
    }

}

/*
 * Imports one remote dataset into a local table through MyBatis-Plus, all in one transaction.
 * dataProcessing asks for page 1 with a query condition, reads the page count from it and fetches
 * the remaining pages. It turns each page into entities via the subclass's convertObj and
 * batch-saves them. getDataFormApiUrl posts a form with credentials, page, table name and
 * condition to the configured URL, over one static pooled HTTP client shared by every subclass. It
 * maps the JSON reply to a ResponseResult and returns null on any error. Subclasses supply the
 * table name, the conversion and the newest stored row.
 */
package cn.belrilia.services.supervisionexelaw.serviceimpl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.config.property.SupervisionExeLawProperties;
import cn.belrilia.services.supervisionexelaw.model.ResponseResult;
import cn.belrilia.services.supervisionexelaw.model.SupervisionExeLawParamModel;
import cn.belrilia.services.supervisionexelaw.service.ISupervisionApiBaseService;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description : 职业卫生监督执法接口数据 - 基础类
 */
@Slf4j
public   abstract  class SupervisionApiBaseServiceImpl<D extends BaseMapper<T>, T> extends ServiceImpl<D, T>
        implements ISupervisionApiBaseService<T> {


    /**
     * Supplies the API URL and the user data handed to each request's parameter model.
     */
    @Autowired
    SupervisionExeLawProperties supervisionExeLawProperties;
    @Autowired(
            required = false
    )

    private D mapper;

    ConcurrentHashMap dataMap = new ConcurrentHashMap();

    /**
     * One pool for all subclasses and threads: at most 20 open connections, 10 to any one route,
     * and connections idle for 60 seconds are closed.
     */
    private static CloseableHttpClient httpClient = HttpClients.custom().setMaxConnPerRoute(10).setMaxConnTotal(20).evictIdleConnections(60L, TimeUnit.SECONDS).build();

    static {
        // The static client belongs to no bean, so it is closed only by this JVM shutdown hook; an
        // IOException on close is ignored.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                httpClient.close();
            } catch (IOException ignored) {
            }

        }));
    }

    @Override
    public List check(List list) {
        return null;
    }

    @Override
    public T getLatelyInfoBySourceCreateTime() {
        // Passes through to the subclass's query; the scheduled handlers call that abstract method
        // directly.
        return getLatelyDataBySourceCreateTime();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void dataProcessing(String queryCondition) throws UnsupportedEncodingException {
        // The table name selects the remote dataset on every page request and appears in the
        // failure messages.
        String tableNameEn=getTableNameEn();

        /*******************************************************************获取列表*****************************************************************/
        // 1.第一页获取基础信息
        ResponseResult responseText = getDataFormApiUrl(tableNameEn, 1,queryCondition);
        // Page 1 decides everything. If it could not be read the run fails; if it had no
        // "value.totalPages", nothing at all is saved on this run.
        if (responseText == null) {
            throw new IllegalStateException("读取第1页数据失败：" + tableNameEn);
        }
        if (responseText!=null && responseText.getTotalPages() != null) {
            // totalPages arrives as a Long from value.totalPages and is narrowed to int for the
            // loop bound.
            Integer totalPages = responseText.getTotalPages().intValue();
            // Page 1 is converted and stored before any other page is requested.
            List<T> t = convertObj(responseText);
            if (CollectionUtils.isNotEmpty(t)) {
                // Each page is saved by its own saveBatch call in chunks of 1000, all in one
                // transaction: a page that fails later leaves none of them stored.
                this.saveBatch(t, 1000);
            }

            //2.其余分页，将所有数据保存
            if (totalPages != null && totalPages.intValue() > 1) {
                // Pages are 1-based and the range is inclusive. For example, totalPages 3 fetches
                // page 1 above and then pages 2 and 3 here. A page that returns null fails the run,
                // so the next run asks for the same rows again.
                for (int i = 2; i <= totalPages; ++i) {
                    ResponseResult response = getDataFormApiUrl(tableNameEn, i,queryCondition);
                    if (response == null) {
                        throw new IllegalStateException("读取第" + i + "页数据失败：" + tableNameEn);
                    } else {
                        // convertObj receives the whole response, including one whose success flag
                        // was false; an empty or null list just skips the save.
                        List<T> ts = convertObj(response);
                        if (CollectionUtils.isNotEmpty(ts)) {
                            this.saveBatch(ts, 1000);
                        }
                    }
                }
            }
        }
    }

    public abstract List<T> convertObj(ResponseResult responseResult);


    /**
     * 获取表名
     */
    public abstract String getTableNameEn();

    /**
     * 根据本地已存在数据的SourceCreateTime字段倒排序获取最近的一条数据
     * @return
     */
    public abstract T getLatelyDataBySourceCreateTime();
    /**
     * 根据接口请求数据并转换成汇总对象
     *
     * @param tableNameEn 表名称
     * @param page        页码
     * @return
     */

    public ResponseResult getDataFormApiUrl(String tableNameEn, Integer page, String queryCondition) throws UnsupportedEncodingException {
        // A null page falls back to the first page, which also lets getRequestParams call toString
        // on it.
        if (page == null) {
            page = 1;
        }

        SupervisionExeLawParamModel paramModel = new SupervisionExeLawParamModel(tableNameEn);
        // The properties are handed to the model, whose username, password and applyNo
        // getRequestParams then sends.
        paramModel.setUserInfo(supervisionExeLawProperties);
        paramModel.setPage(page);
        paramModel.setQueryCondition(queryCondition);


        HttpPost httpPost = new HttpPost(supervisionExeLawProperties.getApiurl());
        // The form body is UTF-8 encoded; this constructor is where the declared
        // UnsupportedEncodingException can come from.
        UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(getRequestParams(paramModel), "UTF-8");
        httpPost.setEntity(urlEncodedFormEntity);
        // 请求参数中含有账号密码，日志只记录非敏感参数
        log.info("请求信息：tableNameEn:{}, page:{}, queryCondition:{}", tableNameEn, page, queryCondition);

        // try-with-resources closes the response so its connection goes back to the pool. Any
        // exception from sending, reading or parsing is logged below and turns into a null result.
        try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
            // 获取响应内容
            String responseText = EntityUtils.toString(response.getEntity());

            // 解析响应文本
            if (StringUtils.isBlank(responseText)) {
                // A blank body is only logged; parsing continues, and if it yields no JSON object
                // the method returns null.
                log.error("没有返回请求内容..");
            }

            JSONObject jsonObject = JSONObject.parseObject(responseText);

            if (jsonObject != null) {
                // A missing success key reads as false.
                boolean success = jsonObject.getBooleanValue("success");
                // A failed reply is logged but still returned as a result rather than null, so the
                // caller does not treat it as a read failure.
                if (!success) {
                    log.warn("接口请求失败， 响应内容：{}", responseText);
                }
                String exceptionContent = jsonObject.getString("exceptionContent");//	返回内容信息
                String errorCode = jsonObject.getString("errorCode");//	返回错误代码
                String attachments = jsonObject.getString("attachments");//	业务系统传入的附件信息
                JSONObject value = jsonObject.getJSONObject("value");

                ResponseResult responseResult = new ResponseResult();
                responseResult.setAttachments(attachments);

                // Without a value object, the page count, current page and data stay null; on page
                // 1 that makes dataProcessing save nothing.
                if (value != null) {
                    Long totalPages = value.getLong("totalPages");//总页数
                    Long currentPage = value.getLong("currentPage");//当前页数
                    String dataJson = value.getString("data");//数据集合
                    responseResult.setCurrentPage(currentPage);
                    responseResult.setTotalPages(totalPages);
                    responseResult.setDataJson(dataJson);
                }
                responseResult.setErrorCode(errorCode);
                responseResult.setExceptionContent(exceptionContent);
                responseResult.setSuccess(success);
                return responseResult;
            }

        } catch (Exception ex) {
            log.error("读取数据接口错误：url:{}, tableNameEn:{}, ex:{}", supervisionExeLawProperties.getApiurl(), tableNameEn, ex);
        }
        return null;
    }

    /**
     * The pairs are sent in this order as form fields. A null table name or null condition becomes
     * an empty string, so a first import with no stored rows sends queryCondition as an empty
     * value.
     */
    private List<NameValuePair> getRequestParams(SupervisionExeLawParamModel paramModel) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("username", paramModel.getUsername()));
        nameValuePairs.add(new BasicNameValuePair("password", paramModel.getPassword()));
        nameValuePairs.add(new BasicNameValuePair("applyNo", paramModel.getApplyNo()));
        nameValuePairs.add(new BasicNameValuePair("page", paramModel.getPage().toString()));
        nameValuePairs.add(new BasicNameValuePair("tableNameEn", paramModel.getTableNameEn() == null ? "" : paramModel.getTableNameEn()));


        nameValuePairs.add(new BasicNameValuePair("queryCondition", paramModel.getQueryCondition() == null ? "" : paramModel.getQueryCondition()));



        return nameValuePairs;
    }


}

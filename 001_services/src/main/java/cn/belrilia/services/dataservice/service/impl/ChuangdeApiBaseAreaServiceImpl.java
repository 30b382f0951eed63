/*
 * Fetches paged records from a remote HTTP API and stores them in batches through MyBatis-Plus.
 * dataProcessing requests page 1, reads totalPages from it, and then requests pages 2 through
 * totalPages, passing each page to the subclass's convertObj and saving non-empty results with
 * saveBatch. Each request goes through getDataFormApiUrl, which POSTs form fields built by
 * getRequestParams from a shared static settings object. Spring fills that object from
 * chuangde.api through bindApiSettings. One static pooled HttpClient serves every subclass and is
 * closed by a JVM shutdown hook.
 */
package cn.belrilia.services.dataservice.service.impl;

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
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 创得系统 - 分页拉取接口数据并批量入库的基础Service
 * </p>
 *
 */
@Component
@Slf4j
public abstract class ChuangdeApiBaseAreaServiceImpl<D extends BaseMapper<T>,T> extends ServiceImpl<D, T> implements ISupervisionApiBaseService<T> {

    /**
     * One static instance holds the endpoint and credentials for every subclass, bound from the
     * chuangde.api settings below.
     */
    private static SupervisionExeLawProperties supervisionExeLawProperties = new SupervisionExeLawProperties();
    /**
     * Injected only if a matching mapper bean exists. required = false means a missing bean leaves
     * this field null instead of failing startup.
     */
    @Autowired(required = false)
    private D d;

    @Override
    public List check(List models) {
        // Always returns null, whatever list is passed in.
        return null;
    }

    @Override
    public T getLatelyInfoBySourceCreateTime() {
        // Delegates to the subclass hook, so the subclass alone defines which record counts as
        // latest.
        return getLatelyDataBySourceCreateTime();
    }

    /**
     * 数据处理
     * @param queryCondition
     */
    @Override
    public void dataProcessing(String queryCondition) throws UnsupportedEncodingException {
        // The table name comes from the subclass and is sent as the tableNameEn form field on
        // every page request.
        String tableNameEn = this.getTableNameEn();
        //1.调用 获取接口数据 方法，获取第一页数据，并获取分页的总页数
        ResponseResult responseText = this.getDataFormApiUrl(tableNameEn,1,queryCondition);
        // If page 1 returns null or has no totalPages (for example, because the response had no
        // value object), nothing at all is saved.
        if(responseText!=null && responseText.getTotalPages()!=null){
            // The page count from page 1 fixes the loop bound. Later pages never change it.
            Integer totalPages = responseText.getTotalPages().intValue();
            // 2.调用 convertObj 方法，转换结果集，返回一个泛型集合实体

            List<T> ts = convertObj(responseText);
            // saveBatch with size 1000 writes the rows in chunks. A page of 2500 rows goes in as
            // 1000, 1000 and 500.
            if(CollectionUtils.isNotEmpty(ts)){
                //3.调用 saveBatch 方法，批量插入第一页数据
                this.saveBatch(ts,1000);
            }
            //4.调用 getDataFormApiUrl方法，循环获取后续分页数据，并调用saveBatch 方法批量插入
            if(totalPages!=null && totalPages.intValue()>1){
                // With totalPages = 3, pages 2 and 3 are requested here. With totalPages of 1 or
                // 0, the loop never runs and only page 1 is stored.
                for (int i=2;i<=totalPages.intValue();i++){
                    // If this call throws, the loop stops. Pages saved earlier in the loop stay
                    // saved unless an outer transaction rolls them back.
                    ResponseResult response = this.getDataFormApiUrl(tableNameEn, i, queryCondition);
                    // A null page is skipped and the loop moves on to the next page number.
                    if(response !=null){
                        List<T> ts1 = convertObj(response);
                        if(CollectionUtils.isNotEmpty(ts1)){
                            //3.调用 saveBatch 方法，批量插入后续页数据
                            this.saveBatch(ts1,1000);
                        }
                    }
                }
            }
        }

    }

    /**
     * 转换结果集，返回一个泛型集合实体
     * @param response
     * @return
     */
    public abstract List<T> convertObj(ResponseResult response);

    /**
     * 根据接口定义，获取表名
     * @return
     */
    public abstract String getTableNameEn();

    /**
     * 获取最近一个资源创建时间的数据
     * @return
     */
    public abstract T getLatelyDataBySourceCreateTime();

    /**
     * Spring calls this on each subclass bean. Every call binds chuangde.api into the same static
     * instance, so the last call wins. getDataFormApiUrl depends on this having run first, because
     * it is where the URL and credentials are set.
     */
    @Autowired
    void bindApiSettings(Environment environment) {
        Binder.get(environment).bind("chuangde.api", Bindable.ofInstance(supervisionExeLawProperties));
    }

    /**
     * 初始化模拟浏览器客户端
     */
    private static CloseableHttpClient httpClient;
    static {
        // 初始化HttpClient
        httpClient = HttpClients.custom()
                .setMaxConnPerRoute(10)              // 每个路由最大连接数
                .setMaxConnTotal(20)                 // 最大连接数
                .evictIdleConnections(60, TimeUnit.SECONDS)  // 空闲连接关闭时间
                .build();
        // 注册关闭钩子
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // Runs at JVM exit and releases the shared connection pool. An IOException on close is
            // ignored.
            try {
                httpClient.close();
            } catch (IOException e) {
            }
        }));
    }

    ConcurrentHashMap dataMap = new ConcurrentHashMap();


    /**
     * 调用数据接口，获取指定页的数据
     * @param tableNameEn
     * @return
     */
    public ResponseResult getDataFormApiUrl(String tableNameEn,Integer page,String queryCondition) throws UnsupportedEncodingException {
        // A null page defaults to 1 before the parameter model is built.
        if(page==null){
            page = 1;
        }
        // The model carries the table name, page and user info copied from the bound settings.
        // getRequestParams later reads these into form fields.
        SupervisionExeLawParamModel apiParams = new SupervisionExeLawParamModel(tableNameEn);
        apiParams.setUserInfo(supervisionExeLawProperties);
        apiParams.setPage(page);
        // 发送post请求
        HttpPost httpPost = new HttpPost(supervisionExeLawProperties.getApiurl());
        // The fields are form-URL-encoded as UTF-8. The request sends username, password, applyNo,
        // page and tableNameEn only.
        UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(getRequestParams(apiParams), "UTF-8");
        httpPost.setEntity(urlEncodedFormEntity);

        // 打印请求参数（不含账号密码）
        log.info("请求信息：tableNameEn={}, page={}", tableNameEn, page);

        // try-with-resources closes the response, which returns its connection to the pool of 20
        // connections (10 per route).
        try (CloseableHttpResponse httpResponse = httpClient.execute(httpPost)) {
            // 处理返回信息
            String responseText = EntityUtils.toString(httpResponse.getEntity());
            // A blank body is thrown here. The catch below then catches it and rethrows it with
            // the same message.
            if (StringUtils.isBlank(responseText)) {
                log.error("没有返回请求内容..");
                throw new UnsupportedEncodingException("没有返回请求内容");
            }
            JSONObject responseJson = JSONObject.parseObject(responseText);
            // A null result from parsing returns null, which dataProcessing treats as no data for
            // that page.
            if(responseJson ==null){
                return null;
            }
            // getBooleanValue gives false when "success" is missing, so such a response is treated
            // as a failure and thrown.
            boolean success = responseJson.getBooleanValue("success");
            if(success!=true){
                log.warn("接口请求失败， 响应内容：{}",responseText);
                throw new UnsupportedEncodingException("接口请求失败");
            }
            String exceptionContent = responseJson.getString("exceptionContent");
            String errorCode = responseJson.getString("errorCode");
            String attachments = responseJson.getString("attachments");
            JSONObject value = responseJson.getJSONObject("value");


            ResponseResult result = new ResponseResult();
            result.setAttachments(attachments);
            // Without a value object, totalPages, currentPage and dataJson stay unset on the
            // result, which dataProcessing reads as no pages.
            if(value!=null){
                Long totalPages = value.getLong("totalPages");
                Long currentPage = value.getLong("currentPage");
                String dataJson = value.getString("data");
                result.setCurrentPage(currentPage);
                result.setTotalPages(totalPages);
                result.setDataJson(dataJson);
            }
            result.setErrorCode(errorCode);
            result.setExceptionContent(exceptionContent);
            result.setSuccess(success);
            return result;
        } catch (Exception ex) {
            // 记录日志并抛出异常
            log.error("读取数据接口错误：url:{}, tableNameEn:{}, ex:{}",supervisionExeLawProperties.getApiurl(), tableNameEn, ex);
            // Every failure in the request is rethrown as UnsupportedEncodingException carrying
            // only the message. This includes I/O errors, parse errors and the two throws above.
            // The stack trace goes only to the log.
            throw new UnsupportedEncodingException(ex.getMessage());
        }
    }

    /**
     * Builds the form fields from the model in a fixed order.
     */
    private List<NameValuePair> getRequestParams(SupervisionExeLawParamModel apiParams) {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("username", apiParams.getUsername()));
        nvps.add(new BasicNameValuePair("password", apiParams.getPassword()));
        nvps.add(new BasicNameValuePair("applyNo",apiParams.getApplyNo()));
        // toString needs a non-null page. getDataFormApiUrl always sets one, defaulting to 1.
        nvps.add(new BasicNameValuePair("page",apiParams.getPage().toString()));
        // A null table name is sent as an empty string rather than left out.
        nvps.add(new BasicNameValuePair("tableNameEn",apiParams.getTableNameEn()==null?"":apiParams.getTableNameEn()));
        return nvps;
    }
}

/*
 * Pushes one page's rows through WandaWebServiceUtils.dataReceive, the same call as the main push,
 * but to the address held here rather than the one WandaWebServiceUtils keeps.
 */
package cn.belrilia.services.wanda.pushdata.hse.webservice;

import cn.belrilia.services.wanda.pushdata.wsdl.WandaWebServiceUtils;
import cn.belrilia.services.wanda.pushdata.wsdl.res.WandaResponseRoot;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.pagehelper.PageInfo;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 推送数据到万达数据中台的测试环境：the same dataReceiveService call as WandaWebServiceUtils, at the address
 * wanda.webservice.test-url.
 */
@Component
public class WandaPullDataWebServiceImplService {

    /**
     * Static so pullData can be called without the bean; Spring fills it through the setter below
     * when the bean is created, and until then the address is null.
     */
    private static String webServiceUrl;

    @Value("${wanda.webservice.test-url}")
    public void setWebServiceUrl(String url) {
        WandaPullDataWebServiceImplService.webServiceUrl = url;
    }

    public static WandaResponseRoot pullData(PageInfo<?> pageInfo, String appKey, String appSecret, String dataKey, String operation) throws JsonProcessingException {
        // Only the page's list is sent; its totals and page numbers are dropped.
        return WandaWebServiceUtils.dataReceive(webServiceUrl, pageInfo.getList(), appKey, appSecret, dataKey, operation);
    }
}

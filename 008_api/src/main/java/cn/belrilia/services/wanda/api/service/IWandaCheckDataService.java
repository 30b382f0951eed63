package cn.belrilia.services.wanda.api.service;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 数据核验反馈表 服务类
 * </p>
 */
public interface IWandaCheckDataService {

    /**
     * 统计结果
     */
    List<Map<String, Object>> statisticsResult() throws UnsupportedEncodingException;

}

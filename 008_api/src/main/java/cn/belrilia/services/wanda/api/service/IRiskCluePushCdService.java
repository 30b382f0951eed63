/*
 * Declares the push side for ChuangdePushRiskData, over the MyBatis-Plus IService CRUD methods;
 * pushRiskClue builds a list of that type from a ChuangdeParam, and push accepts such a list.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 用于管理风险隐患采集记录
 */
public interface IRiskCluePushCdService extends IService<ChuangdePushRiskData> {

    /**
     * 推送创德风险隐患
     * @param pushs
     */
    void push(List<ChuangdePushRiskData> pushs);

    List<ChuangdePushRiskData> pushRiskClue(ChuangdeParam param);

    void changePushDataLawStatus(ChuangdeParam param);

    void changeLawStatus(List<Long> ids);

    void removePushRiskData(Long id, List<Long> pushIds, List<Long> cids);
}

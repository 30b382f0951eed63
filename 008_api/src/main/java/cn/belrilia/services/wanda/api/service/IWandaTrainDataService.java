/*
 * Declares the service contract for WandaTrainData records on MyBatis-Plus IService, adding
 * filtered listing, paged listing, bulk saving, a latest load time lookup and lookups keyed by
 * certificate numbers.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.database.persistence.LayUiResponseResult;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.services.wanda.api.entity.WandaTrainData;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaTrainDataService extends IService<WandaTrainData> {

    List<WandaTrainData> listData(SearchParam searchParam);

    /**
     * Takes the same SearchParam as listData but returns the rows wrapped in a
     * LayUiResponseResult.
     */
    LayUiResponseResult<WandaTrainData> listPage(SearchParam searchParam);

    Date getMaxLoadTime();

    void saveList(List<WandaTrainData> wandaTrainDataList);

    /**
     * Returns nothing, while mitigatingRisksList takes the same single certificate number and
     * returns matching records.
     */
    void mitigatingRisks(String certNum);

    List<WandaTrainData> mitigatingRisksList(String certNum);

    List<WandaTrainData> listByCertNum(List<String> certNumList);
}

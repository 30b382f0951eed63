/*
 * Declares the service contract for IrsIndustry records, adding a removal by a list of Long ids
 * that returns an int.
 */
package cn.belrilia.services.wanda.api.service.irs;

import cn.belrilia.services.wanda.api.entity.irs.IrsIndustry;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IIrsIndustryService extends IService<IrsIndustry> {

    int removeData(List<Long> irsMarketEntitiesCordsVos);
}

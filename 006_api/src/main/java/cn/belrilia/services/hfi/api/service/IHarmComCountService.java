/*
 * Declares dust, chemical and noise statistics over a single HarmStatQueryModel. Each factor has a
 * paged per-company query and a single total-count query, so one filter object can drive both.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.model.HarmStatQueryModel;
import cn.belrilia.services.hfi.api.pojo.vo.ChemicalHarmComStatVo;
import cn.belrilia.services.hfi.api.pojo.vo.DustHarmComStatVo;
import cn.belrilia.services.hfi.api.pojo.vo.HarmComTotalCountVo;
import cn.belrilia.services.hfi.api.pojo.vo.NoiseHarmComStatVo;

import com.github.pagehelper.PageInfo;

public interface IHarmComCountService {
    PageInfo<DustHarmComStatVo> dustCount(HarmStatQueryModel queryModel);

    PageInfo<ChemicalHarmComStatVo> chemicalCount(HarmStatQueryModel queryModel);

    PageInfo<NoiseHarmComStatVo> noiseCount(HarmStatQueryModel queryModel);

    /**
     * Returns one HarmComTotalCountVo for the same model that dustCount pages.
     */
    HarmComTotalCountVo allDustCount(HarmStatQueryModel queryModel);

    /**
     * Chemical total for the model that chemicalCount pages.
     */
    HarmComTotalCountVo allChemicalCount(HarmStatQueryModel queryModel);

    /**
     * Noise total for the model that noiseCount pages.
     */
    HarmComTotalCountVo allNoiseCount(HarmStatQueryModel queryModel);
}

/*
 * Declares the read side of check results for each hazard factor. For each factor, a paged method
 * takes grid options (JqGridParam) plus a ListParamModel filter and returns a PageHelper PageInfo
 * of that factor's list model. A matching unpaged method takes an hcId and a factorId and returns
 * the same model type as a plain List. Ionizing radiation is split into device and source-device
 * queries keyed by a check id, and radiation rows are edited through updateRayResult. The
 * interface declares no state.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.model.result.BiologicalListModel;
import cn.belrilia.services.hfi.api.model.result.ChemicalListModel;
import cn.belrilia.services.hfi.api.model.result.DustListModel;
import cn.belrilia.services.hfi.api.model.result.FreshAirRateListModel;
import cn.belrilia.services.hfi.api.model.result.HandTranSmittedListModel;
import cn.belrilia.services.hfi.api.model.result.HighFrequencyListModel;
import cn.belrilia.services.hfi.api.model.result.HighTemperatureListModel;
import cn.belrilia.services.hfi.api.model.result.IlluminancyListModel;
import cn.belrilia.services.hfi.api.model.result.IonizingRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.LaserRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.model.result.MicroclimateListModel;
import cn.belrilia.services.hfi.api.model.result.MicrowaveRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.NoiseListModel;
import cn.belrilia.services.hfi.api.model.result.PowerFrequencyListModel;
import cn.belrilia.services.hfi.api.model.result.RadiateRiskListModel;
import cn.belrilia.services.hfi.api.model.result.RayDeviceExportModel;
import cn.belrilia.services.hfi.api.model.result.RayDeviceFormModel;
import cn.belrilia.services.hfi.api.model.result.RaySourceDeviceExportModel;
import cn.belrilia.services.hfi.api.model.result.UltrahighFrequencyRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.UltravioletLightListModel;
import cn.belrilia.services.hfi.api.model.result.WindSpeedListModel;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 检测结果 服务类
 * </p>
 *
 */

public interface ICheckResultPageService {



    /**
     * 生物因素列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<BiologicalListModel> biologicalPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 化学因素列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<ChemicalListModel> chemicalPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 粉尘列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<DustListModel> dustPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 新风量列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<FreshAirRateListModel> freshAirRatePage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 手传振动啊列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<HandTranSmittedListModel> handTranSmittedPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 高频电磁场列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<HighFrequencyListModel> highFrequencyPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 高温列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<HighTemperatureListModel> highTemperaturePage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 照度列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<IlluminancyListModel> illuminancyPage(JqGridParam jqGridParam, ListParamModel listParam);


    /**
     * 激光辐射列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<LaserRadiationListModel> laserRadiationPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 微气候列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<MicroclimateListModel> microclimatePage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 微波辐射列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<MicrowaveRadiationListModel> microwaveRadiationPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 噪声列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<NoiseListModel> noisePage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 工频电磁场列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<PowerFrequencyListModel> powerFrequencyPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 超高频辐射列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<UltrahighFrequencyRadiationListModel> ultrahighFrequencyRadiationPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 紫外线列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<UltravioletLightListModel> ultravioletLightPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 风速列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<WindSpeedListModel> windSpeedPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * 辐射风险列表
     *
     * @param jqGridParam
     * @param listParam
     */
    PageInfo<RadiateRiskListModel> radiateRiskPage(JqGridParam jqGridParam, ListParamModel listParam);

    /**
     * Unpaged counterpart of biologicalPage: hcId and factorId replace the ListParamModel filter,
     * and the BiologicalListModel rows come back without PageInfo totals or page bounds.
     */
    List<BiologicalListModel> biologicalList(Long hcId, Long factorId);

    /**
     * Same pattern for chemical rows, returning the ChemicalListModel type that chemicalPage
     * pages.
     */
    List<ChemicalListModel> chemicalList(Long hcId, Long factorId);

    /**
     * Same pattern for dust, returning DustListModel rows.
     */
    List<DustListModel> dustList(Long hcId, Long factorId);

    /**
     * Same pattern for fresh-air rate, returning FreshAirRateListModel rows.
     */
    List<FreshAirRateListModel> freshAirRateList(Long hcId, Long factorId);

    /**
     * Same pattern, returning HandTranSmittedListModel rows; the type name is used as spelled.
     */
    List<HandTranSmittedListModel> handTranSmittedList(Long hcId, Long factorId);

    /**
     * Same pattern, returning HighFrequencyListModel rows.
     */
    List<HighFrequencyListModel> highFrequencyList(Long hcId, Long factorId);

    /**
     * Same pattern, returning HighTemperatureListModel rows.
     */
    List<HighTemperatureListModel> highTemperatureList(Long hcId, Long factorId);

    /**
     * Same pattern, returning IlluminancyListModel rows.
     */
    List<IlluminancyListModel> illuminancyList(Long hcId, Long factorId);

    /**
     * Unlike the other lists, it takes only hcId, with no factor id. It returns
     * RayDeviceExportModel, an export row type, not the IonizingRadiationListModel used by the
     * ionizing-radiation queries below.
     */
    List<RayDeviceExportModel> ionizingRadiationList(Long hcId);

    /**
     * Source-device counterpart of ionizingRadiationList, also keyed only by hcId, returning
     * RaySourceDeviceExportModel rows.
     */
    List<RaySourceDeviceExportModel> ionizingRadiationSourceList(Long hcId);

    /**
     * Same hcId/factorId pattern, returning LaserRadiationListModel rows.
     */
    List<LaserRadiationListModel> laserRadiationList(Long hcId, Long factorId);

    /**
     * Same pattern, returning MicroclimateListModel rows.
     */
    List<MicroclimateListModel> microclimateList(Long hcId, Long factorId);

    /**
     * Same pattern, returning MicrowaveRadiationListModel rows.
     */
    List<MicrowaveRadiationListModel> microwaveRadiationList(Long hcId, Long factorId);

    /**
     * Same pattern, returning NoiseListModel rows.
     */
    List<NoiseListModel> noiseList(Long hcId, Long factorId);

    /**
     * Same pattern, returning PowerFrequencyListModel rows.
     */
    List<PowerFrequencyListModel> powerFrequencyList(Long hcId, Long factorId);

    /**
     * Same pattern, returning UltrahighFrequencyRadiationListModel rows.
     */
    List<UltrahighFrequencyRadiationListModel> ultrahighFrequencyRadiationList(Long hcId, Long factorId);

    /**
     * Same pattern, returning UltravioletLightListModel rows.
     */
    List<UltravioletLightListModel> ultravioletLightList(Long hcId, Long factorId);

    /**
     * The name ends in PList, unlike its siblings, so callers must use it as spelled. It returns
     * the WindSpeedListModel rows that windSpeedPage pages.
     */
    List<WindSpeedListModel> windSpeedPList(Long hcId, Long factorId);

    /**
     * Takes the whole ListParamModel filter rather than hcId and factorId. It therefore shares its
     * filter with radiateRiskPage but returns the rows without paging.
     */
    List<RadiateRiskListModel> radiateRiskList(ListParamModel listParam);

    /**
     * Returns a single Integer for one hcId rather than rows, and no factor id narrows it.
     */
    Integer getAllCountResultDataByHcId(Long hcId);

    /**
     * The only write in this interface. ICheckResultService declares an identical updateRayResult
     * signature taking a RayDeviceFormModel.
     */
    void updateRayResult(RayDeviceFormModel resultFormModel);


    /**
     * 分页查询放射性标注页面
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<RayDevice> ionizingRadiationPage(Long checkId, int pageNum, int pageSize);

    /**
     * 查询需要标注的放射性辐射因子列表
     * @param checkId
     * @return
     */
    List<IonizingRadiationListModel> ionizingRadiationCheckPage(Long checkId);

    /**
     * 放射性辐射系数
     * @param checkId
     * @param type
     * @return
     */
    List<IonizingRadiationListModel> rayDeviceList(Long checkId, Integer type);

    /**
     * 分页查询放射性放射源
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<RaySourceDevice> ionizingRadiationSourcePage(Long checkId, int pageNum, int pageSize);

    /**
     * 查询需要标注的放射性放射源列表
     * @param checkId
     * @return
     */
    List<IonizingRadiationListModel> ionizingRadiationCheckSourcePage(Long checkId);
}

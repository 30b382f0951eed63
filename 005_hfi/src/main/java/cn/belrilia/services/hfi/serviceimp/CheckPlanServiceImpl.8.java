package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.util.common.StringUtils;
import java.util.List;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * Exposed both as a Spring bean and as a Dubbo service. Each private converter below turns one
 * WandaZywsCheckFactors record into CheckResult rows for one detection category and appends them
 * to the list the caller passes in. Nothing is removed from that list.
 */
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    /**
     * 转换紫外辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getZYFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //设备类型
        if (StringUtils.isNotEmpty(wandFactors.getUltraType())) {
            // Each populated field becomes one row, and an empty field adds nothing, so this
            // method adds zero to fourteen rows. Rows are appended in block order. Every row built
            // in one call gets its base info from the same checkId, cid and resultNo. The target
            // id is the only field-specific value set on a row.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(39);
            // Text fields like the device type are stored as given, with no range type, max or
            // min.
            data.setCheckValue(wandFactors.getUltraType());
            checkResultList.add(data);
        }
        //接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(40);
            // The range type is read from the raw field, not from the stripped value below.
            // Passing the stripped value instead would give that helper a different input.
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            // The stripped value is computed once and reused for value, max and min.
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            // A single reading is stored as a range whose max and min both equal the value. For
            // example, if the stripped value is 8, value, max and min are all 8.
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的功率密度(μw/cm²)
        if (StringUtils.isNotEmpty(wandFactors.getIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(41);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的照射量(μw·h/cm²)
        if (StringUtils.isNotEmpty(wandFactors.getExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(42);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExposure()));
            String value = valueDataRemoveLabel(wandFactors.getExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_eye3_list检测点上的功率密度(μw/cm²)（眼睛）
        if (StringUtils.isNotEmpty(wandFactors.getEyeIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(44);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getEyeIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getEyeIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_eye4_list检测点上的照射量(μw·h/cm²)（眼睛）
        if (StringUtils.isNotEmpty(wandFactors.getEyeExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(45);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getEyeExposure()));
            String value = valueDataRemoveLabel(wandFactors.getEyeExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point4眼睛判定结果
        if (StringUtils.isNotEmpty(wandFactors.getEyeJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(46);
            // Judgment results are stored as given, like the device type, with no range type, max
            // or min.
            data.setCheckValue(wandFactors.getEyeJudgeResult());
            checkResultList.add(data);
        }
        //had_face3_list检测点上的功率密度(μw/cm²)（面部）
        if (StringUtils.isNotEmpty(wandFactors.getFaceIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(47);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFaceIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getFaceIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_face4_list检测点上的照射量(μw·h/cm²)（面部）
        if (StringUtils.isNotEmpty(wandFactors.getFaceExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(48);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFaceExposure()));
            String value = valueDataRemoveLabel(wandFactors.getFaceExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point6面部判定结果
        if (StringUtils.isNotEmpty(wandFactors.getFaceJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(49);
            data.setCheckValue(wandFactors.getFaceJudgeResult());
            checkResultList.add(data);
        }
        //had_none3_list检测点上的功率密度(μw/cm²)（眼面部以外）
        if (StringUtils.isNotEmpty(wandFactors.getNoneIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(50);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getNoneIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getNoneIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_none4_list检测点上的照射量（眼面部以外）
        if (StringUtils.isNotEmpty(wandFactors.getNoneExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(51);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getNoneExposure()));
            String value = valueDataRemoveLabel(wandFactors.getNoneExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point8眼面部以外判定结果
        if (StringUtils.isNotEmpty(wandFactors.getNoneJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(52);
            data.setCheckValue(wandFactors.getNoneJudgeResult());
            checkResultList.add(data);
        }
        //总判定结果
        if (wandFactors.getJudgeResult() != null) {
            // The overall result is checked for null rather than emptiness because it is not
            // handled as a String here, and toString() produces the stored text. It uses id 43 but
            // is appended last, after the rows for ids 44 to 52.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(43);
            data.setCheckValue(wandFactors.getJudgeResult().toString());
            checkResultList.add(data);
        }
    }

    /**
     * 转换工频电磁检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getGPDCResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            // Touch time maps to a different target id in each category (40, 54, 66, 72, 85, 90).
            // The id therefore identifies the category as well as the field.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(54);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2 检测点上的电(磁)场强度(V/m(A/m))
        if (StringUtils.isNotEmpty(wandFactors.getFreqStrength())) {
            // Only touch time and field strength are converted for this category, and other
            // populated fields in the record add no rows.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(55);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFreqStrength()));
            String value = valueDataRemoveLabel(wandFactors.getFreqStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换微波辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getWBFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point1辐射类型与波形，以逗号连接
        String strType = "";
        // Radiation type and wave type are joined with a comma into a single row, so "A" and "B"
        // give "A,B". If only the wave type is given, the row holds just that value.
        if (StringUtils.isNotEmpty(wandFactors.getRadiType())) {
            strType = wandFactors.getRadiType() + ",";
        }
        if (StringUtils.isNotEmpty(wandFactors.getWaveType())) {
            strType = strType + wandFactors.getWaveType();
        }
        // When both parts are empty, no row is added for id 58.
        if (StringUtils.isNotEmpty(strType)) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(58);
            data.setCheckValue(strType);
            checkResultList.add(data);
        }
        //had_point2辐射时间
        if (StringUtils.isNotEmpty(wandFactors.getRadiTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(59);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRadiTime()));
            String value = valueDataRemoveLabel(wandFactors.getRadiTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //日接受量
        if (StringUtils.isNotEmpty(wandFactors.getDaily())) {
            // The daily amount, average and touch density each follow the same pattern: a range
            // type from the raw field, then one stripped value used as value, max and min.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(60);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getDaily()));
            String value = valueDataRemoveLabel(wandFactors.getDaily());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //平均值
        if (StringUtils.isNotEmpty(wandFactors.getAverage())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(61);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getAverage()));
            String value = valueDataRemoveLabel(wandFactors.getAverage());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //接触功率密度
        if (StringUtils.isNotEmpty(wandFactors.getTouchDensity())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(62);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchDensity()));
            String value = valueDataRemoveLabel(wandFactors.getTouchDensity());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换高频电磁场检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getGPDCCResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point2设备工作频率
        if (StringUtils.isNotEmpty(wandFactors.getFrequency())) {
            // The working frequency is handled as a measured value, with a range type and max
            // equal to min, rather than stored as plain text.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(65);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFrequency()));
            String value = valueDataRemoveLabel(wandFactors.getFrequency());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(66);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的电场强度
        if (StringUtils.isNotEmpty(wandFactors.getEletricStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(67);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getEletricStrength()));
            String value = valueDataRemoveLabel(wandFactors.getEletricStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point4检测点上的磁场强度
        if (StringUtils.isNotEmpty(wandFactors.getMagneticStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(68);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getMagneticStrength()));
            String value = valueDataRemoveLabel(wandFactors.getMagneticStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换超高频辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getCGPFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point1辐射类型
        if (StringUtils.isNotEmpty(wandFactors.getUhfrType())) {
            // Radiation type is stored as given. The other three fields in this category go
            // through the range-type and label helpers.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(71);
            data.setCheckValue(wandFactors.getUhfrType());
            checkResultList.add(data);
        }
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(72);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的功率密度
        if (StringUtils.isNotEmpty(wandFactors.getPowerDensity())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(73);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getPowerDensity()));
            String value = valueDataRemoveLabel(wandFactors.getPowerDensity());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point3检测点上的辐射强度
        if (StringUtils.isNotEmpty(wandFactors.getUhfrStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(74);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getUhfrStrength()));
            String value = valueDataRemoveLabel(wandFactors.getUhfrStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换手传振动检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getSCZDResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            // Only touch time and the 4-hour acceleration are converted here, and other populated
            // fields add no rows.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(85);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2 4小时加速度
        if (StringUtils.isNotEmpty(wandFactors.getAccelet4h())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(86);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getAccelet4h()));
            String value = valueDataRemoveLabel(wandFactors.getAccelet4h());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换激光辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getJGFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors,
                                   Long checkId, Long cid, Long resultNo) {
        //had_point1暴露人体部分
        if (StringUtils.isNotEmpty(wandFactors.getTouchPart())) {
            // Exposed body part (89) and source range (91) are stored as given. The other five
            // fields in this category get a range type and max equal to min.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(89);
            data.setCheckValue(wandFactors.getTouchPart());
            checkResultList.add(data);
        }
        //had_point1接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(90);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point1辐射源范围
        if (StringUtils.isNotEmpty(wandFactors.getRadiRange())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(91);
            data.setCheckValue(wandFactors.getRadiRange());
            checkResultList.add(data);
        }
        //had_point1检测点上的波长
        if (StringUtils.isNotEmpty(wandFactors.getWaveLength())) {
            // Wavelength is handled as a measured value, like the exposure and radiance fields
            // below.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(92);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getWaveLength()));
            String value = valueDataRemoveLabel(wandFactors.getWaveLength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point4照射时间
        if (StringUtils.isNotEmpty(wandFactors.getExposTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(93);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExposTime()));
            String value = valueDataRemoveLabel(wandFactors.getExposTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point3检测点上的照射量
        if (StringUtils.isNotEmpty(wandFactors.getExposAmount())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(94);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExposAmount()));
            String value = valueDataRemoveLabel(wandFactors.getExposAmount());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point3检测点上的辐射亮度
        if (StringUtils.isNotEmpty(wandFactors.getRadiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(95);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRadiance()));
            String value = valueDataRemoveLabel(wandFactors.getRadiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }
}

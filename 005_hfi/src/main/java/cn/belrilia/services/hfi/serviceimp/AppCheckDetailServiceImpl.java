/*
 * Builds the per-point detail view of one check: judged result rows from the mapper are grouped by
 * check point, each row gets a display name, and each group becomes one AppCheckDetailVo.
 * getDetailByCheck loads the rows, and parse walks them once. It keeps the current point's rows in
 * a buffer that addToRList flushes when the point name changes and once at the end. Names come
 * from setJudgeName, which picks a helper by the check item of the row's judge target; most
 * helpers scan the check's result rows for one with the same result number and a given target id.
 * Harm factor names come from one remote batch lookup made before the walk, and device names are
 * prefixed to point names while flushing.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckTarget;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.pojo.vo.AppCheckDetailVo;
import cn.belrilia.services.hfi.api.pojo.vo.AppJudgeResultVo;
import cn.belrilia.services.hfi.api.service.IAppCheckDetailService;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckTargetService;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.mapper.AppCheckDetailMapper;
import cn.belrilia.services.hfi.sys.SysConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class AppCheckDetailServiceImpl implements IAppCheckDetailService {

    private AppCheckDetailMapper checkDetailMapper;
    private ICheckTargetService checkTargetService;
    private ICheckItemService checkItemService;
    private ICheckResultService checkResultService;
    private IRayDeviceService rayDeviceService;
    private IRaySourceDeviceService raySourceDeviceService;

    /**
     * Remote Dubbo service for harm factor records, called at most once per parse with all factor
     * ids of the check; each call may wait up to 60000 ms.
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    /**
     * Setter-style injection of the local collaborators, each of which is later used without a
     * null check.
     */
    @Autowired
    public void autowired(AppCheckDetailMapper checkDetailMapper,
                          ICheckTargetService checkTargetService,
                          ICheckItemService checkItemService,
                          ICheckResultService checkResultService,
                          IRayDeviceService rayDeviceService,
                          IRaySourceDeviceService raySourceDeviceService) {
        this.checkDetailMapper = checkDetailMapper;
        this.checkTargetService = checkTargetService;
        this.checkItemService = checkItemService;
        this.checkResultService = checkResultService;
        this.rayDeviceService = rayDeviceService;
        this.raySourceDeviceService = raySourceDeviceService;
    }

    @Override
    public List<AppCheckDetailVo> getDetailByCheck(Long checkId) {
        // Two SysConstants values are passed to the mapper along with the check id. parse groups
        // the returned rows only by adjacency, so rows of one check point must come back next to
        // each other.
        List<AppJudgeResultVo> resultVoList = checkDetailMapper.getJudgeResultListByCheck(checkId, SysConstants.CHECK_POINT_TARGETS, SysConstants.RESULT_JUDGE_TARGETS);
        return parse(checkId, resultVoList);
    }

    private List<AppCheckDetailVo> parse(Long checkId, List<AppJudgeResultVo> list) {
        // All result rows of the check are loaded even when the judged list turns out empty; every
        // helper below uses them as the lookup table for result numbers.
        List<CheckResult> allResult = checkResultService.getByCheckId(checkId);
        List<HarmFactor> factorAttrs = getAllCheckFactorByCheck(allResult);

        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        // The starting vo has no point name, so the first kept row looks like a new point; the
        // flush that triggers does nothing because currentList is still empty.
        AppJudgeResultVo currentVo = new AppJudgeResultVo();
        List<AppCheckDetailVo> rList = new LinkedList<>();
        List<AppJudgeResultVo> currentList = new ArrayList<>();

        for (AppJudgeResultVo resultVo : list) {
            // Rows with no judge result are skipped before the point test, so they never start or
            // close a group.
            if (resultVo.getJudgeResult() == null || resultVo.getJudgeResult().isEmpty()) {
                continue;
            }
            // A change of point name closes the previous group. Because grouping is by adjacency,
            // a name that reappears after another point produces a second, separate group.
            if (!resultVo.getCheckPointName().equals(currentVo.getCheckPointName())) {
                //刷新前一个测点
                addToRList(allResult, currentList, rList);
                // currentVo is replaced before the name test below, so a point whose rows all lose
                // their judge name leaves an empty buffer, which addToRList ignores.
                currentVo = resultVo;
                currentList = new ArrayList<>();
            }
            // setJudgeName mutates resultVo; a null name means no matching or recognised result
            // was found, and the row is dropped.
            setJudgeName(allResult, factorAttrs, resultVo);
            if (resultVo.getJudgeName() == null) {
                //没有取到判断项，不显示该记录
                continue;
            }
            // The sort number is computed only for kept rows; addToRList orders each group by it.
            resultVo.createSortNo();
            currentList.add(resultVo);
        }
        //添加最后一个测点的结果
        addToRList(allResult, currentList, rList);
        return rList;
    }

    /**
     * Turns one buffered group into a detail vo and appends it to rList; an empty group adds
     * nothing. After sorting, the first row decides the point name and whether a device name is
     * prefixed.
     */
    private void addToRList(List<CheckResult> allResult, List<AppJudgeResultVo> currentList, List<AppCheckDetailVo> rList) {
        if (currentList.isEmpty()) {
            return;
        }
        currentList.sort(Comparator.comparing(AppJudgeResultVo::getSortNo));
        AppCheckDetailVo vo = new AppCheckDetailVo();
        vo.setCheckPointName(currentList.get(0).getCheckPointName());
        // For judge target 79 the device is found through the first row's result number; with
        // device name D and point P the label becomes "D(P)", and with no device the plain point
        // name stays.
        if (currentList.get(0).getJudgeTargetId().equals(79)) {
            //射线装置
            RayDevice rayDevice = getRayDevice(allResult, currentList.get(0).getResultNo());
            if (rayDevice != null) {
                vo.setCheckPointName(rayDevice.getName() + "(" + vo.getCheckPointName() + ")");
            }
        }
        // Judge target 83 gets the same treatment through getRaySourceDevice; the two tests are
        // separate ifs, but one id cannot match both.
        if (currentList.get(0).getJudgeTargetId().equals(83)) {
            //含源装置
            RaySourceDevice raySourceDevice = getRaySourceDevice(allResult, currentList.get(0).getResultNo());
            if (raySourceDevice != null) {
                vo.setCheckPointName(raySourceDevice.getName() + "(" + vo.getCheckPointName() + ")");
            }
        }
        vo.setResults(currentList);
        rList.add(vo);
    }

    /**
     * Uses the first result with the same result number and target 76. A check value that does not
     * parse as a long device id gives null.
     */
    private RayDevice getRayDevice(List<CheckResult> allResult, Long resultNo) {
        for (CheckResult checkResult : allResult) {
            if (checkResult.getResultNo().equals(resultNo) && checkResult.getTargetId().equals(76)) {
                try {
                    return rayDeviceService.getById(Long.parseLong(checkResult.getCheckValue()));
                } catch (NumberFormatException e) {
                    //转换异常，不处理
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getRayDevice but on result rows with target 80, resolved through
     * raySourceDeviceService. The first match decides, and a null or non-numeric value gives null.
     */
    private RaySourceDevice getRaySourceDevice(List<CheckResult> allResult, Long resultNo) {
        for (CheckResult checkResult : allResult) {
            if (checkResult.getResultNo().equals(resultNo) && checkResult.getTargetId().equals(80)) {
                try {
                    return raySourceDeviceService.getById(Long.parseLong(checkResult.getCheckValue()));
                } catch (NumberFormatException e) {
                    //转换异常，不处理
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Sets vo's judge name from the check item that owns its judge target, both read through the
     * services' cache methods. Items 1, 2 and 13 name by harm factor, items 3, 5, 7, 9, 10 and 12
     * each have their own helper, and any other item takes the item's own name.
     */
    private void setJudgeName(List<CheckResult> checkResultList, List<HarmFactor> factorAttrs, AppJudgeResultVo vo) {
        CheckTarget target = checkTargetService.getByIdFromCache(vo.getJudgeTargetId().longValue());
        CheckItem checkItem = checkItemService.getByIdFromCache(target.getItemId().longValue());
        String judgeName = null;
        if (checkItem.getId().equals(1L) || checkItem.getId().equals(2L) ||
                checkItem.getId().equals(13L)) {
            //按有害因素取名
            judgeName = getFactorJudgeName(checkResultList, factorAttrs, vo);
            vo.setJudgeName(judgeName);
        }
        else if (checkItem.getId().equals(3L)) {
            //噪声
            judgeName = getNoiseJudgeName(checkResultList, vo);
            vo.setJudgeName(judgeName);
        }
        else if (checkItem.getId().equals(5L)) {
            //紫外
            judgeName = getUltravioletRayJudgeName(checkResultList, vo);
            vo.setJudgeName(judgeName);
        }
        else if (checkItem.getId().equals(7L)) {
            //微波
            judgeName = getMicroJudgeName(checkResultList, vo);
            vo.setJudgeName(judgeName);
        }
        else if (checkItem.getId().equals(9L)) {
            //超高频
            judgeName = geUhfJudgeName(checkResultList, vo);
            vo.setJudgeName(judgeName);
        }
        else if (checkItem.getId().equals(10L)) {
            //电离
            judgeName = getIonizJudgeName(checkResultList, vo);
            vo.setJudgeName(judgeName);
        }
        else if (checkItem.getId().equals(12L)) {
            //激光
            judgeName = getLaserJudgeName(checkResultList, vo);
            vo.setJudgeName(judgeName);
        }
        else {
            vo.setJudgeName(checkItem.getName());
        }
    }

    /**
     * Collects factor ids from non-empty values of targets 2, 12 and 98 into a comma list for one
     * batch call. Values "5", "x" and "7" give "5,7,", trimmed to "5,7"; the non-numeric one is
     * skipped, and a repeated id is sent as often as it occurs. With no ids the remote service is
     * not called.
     */
    private List<HarmFactor> getAllCheckFactorByCheck(List<CheckResult> checkResultList) {
        StringBuilder factorIds = new StringBuilder();
        for (CheckResult result : checkResultList) {
            if (result.getCheckValue() == null || result.getCheckValue().isEmpty()) {
                continue;
            }
            if (result.getTargetId().equals(2)
                    || result.getTargetId().equals(12)
                    || result.getTargetId().equals(98)) {
                try {
                    long factorId = Long.parseLong(result.getCheckValue());
                    factorIds.append(factorId + ",");
                } catch (NumberFormatException e) {
                    //转换异常，不处理
                }
            }
        }
        if (factorIds.length() == 0) {  //没找到因素id
            return Collections.emptyList();
        }
        return harmFactorService.getHarmByIds(factorIds.substring(0, factorIds.length() - 1));
    }

    /**
     * Uses only the first result row with target 2, 12 or 98 and the vo's result number; later
     * matching rows are never looked at.
     */
    private String getFactorJudgeName(List<CheckResult> checkResultList, List<HarmFactor> factorAttrs, AppJudgeResultVo vo) {
        for (CheckResult result : checkResultList) {
            if ((result.getTargetId().equals(2)
                    || result.getTargetId().equals(12)
                    || result.getTargetId().equals(98))
                    && result.getResultNo().equals(vo.getResultNo())) {
                String checkValue = result.getCheckValue();
                // An empty factor value gives null, which makes parse drop the row.
                if (checkValue == null || checkValue.isEmpty()) {
                    return null;
                }
                String nameCh = "";
                try {
                    // A numeric id missing from the batch lookup also gives null, while a
                    // non-numeric value is shown as typed.
                    long factorId = Long.parseLong(checkValue);
                    HarmFactor factor = getFactor(factorId, factorAttrs);
                    if (factor == null) {    //没找到因素
                        return null;
                    }
                    nameCh = factor.getNameCh();
                } catch (NumberFormatException e) {
                    //转换异常，只保留原信息
                    nameCh = checkValue;
                }
                // Judge targets 17 and 22 add a dust suffix, so factor name N under target 17
                // reads "N(总尘)".
                if (vo.getJudgeTargetId().equals(17)) {
                    nameCh += "(总尘)";
                }
                if (vo.getJudgeTargetId().equals(22)) {
                    nameCh += "(呼尘)";
                }
                return nameCh;
            }
        }
        return null;
    }

    /**
     * Linear search by id; returns null when absent, including when factorAttrs is the empty list
     * from a check with no factor ids.
     */
    private HarmFactor getFactor(Long id, List<HarmFactor> factorAttrs) {
        for (HarmFactor factorAttr : factorAttrs) {
            if (factorAttr.getId().equals(id)) {
                return factorAttr;
            }
        }
        return null;
    }

    /**
     * Names a noise row from the target 25 result with the same result number: values "1" to "4"
     * map to four fixed labels, and any other value or no match gives null.
     */
    private String getNoiseJudgeName(List<CheckResult> checkResultList, AppJudgeResultVo vo) {
        for (CheckResult result : checkResultList) {
            if (result.getTargetId().equals(25)
                    && result.getResultNo().equals(vo.getResultNo())) {
                String checkValue = result.getCheckValue();
                if (checkValue == null || checkValue.isEmpty()) {
                    return null;
                }
                if (checkValue.equals("1")) {
                    return "噪声(个体)";
                }
                else if (checkValue.equals("2")) {
                    return "噪声(稳态)";
                }
                else if (checkValue.equals("3")) {
                    return "噪声(非稳态)";
                }
                else if (checkValue.equals("4")) {
                    return "噪声(脉冲)";
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Joins a type label from the target 39 value with a suffix chosen by the judge target: value
     * "2" under judge target 46 gives "短波紫外线(罩内眼部)". An unknown value leaves the type empty, so
     * judge target 43 then returns an empty but non-null name and the row is kept; judge targets
     * other than 43, 46, 49 and 52 give null.
     */
    private String getUltravioletRayJudgeName(List<CheckResult> checkResultList, AppJudgeResultVo vo) {
        for (CheckResult result : checkResultList) {
            if (result.getTargetId().equals(39)
                    && result.getResultNo().equals(vo.getResultNo())) {
                String checkValue = result.getCheckValue();
                if (checkValue == null || checkValue.isEmpty()) {
                    return null;
                }
                String type = "";
                if (checkValue.equals("1")) {
                    type = "中波紫外线";
                }
                if (checkValue.equals("2")) {
                    type = "短波紫外线";
                }
                if (checkValue.equals("3")) {
                    type = "电焊弧光";
                }
                if (vo.getJudgeTargetId().equals(43)) {
                    return type;
                }
                if (vo.getJudgeTargetId().equals(46)) {
                    return type + "(罩内眼部)";
                }
                if (vo.getJudgeTargetId().equals(49)) {
                    return type + "(罩内面部)";
                }
                if (vo.getJudgeTargetId().equals(52)) {
                    return type + "(无防护)";
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Expects the target 58 value as two comma-separated codes: "1,2" gives "全身辐射,脉冲微波". Only "1"
     * selects the first label in each position and any other code selects the second, while a
     * value that does not split into exactly two parts gives null.
     */
    private String getMicroJudgeName(List<CheckResult> checkResultList, AppJudgeResultVo vo) {
        for (CheckResult result : checkResultList) {
            if (result.getTargetId().equals(58)
                    && result.getResultNo().equals(vo.getResultNo())) {
                String checkValue = result.getCheckValue();
                if (checkValue == null || checkValue.isEmpty()) {
                    return null;
                }
                String judgeName = "";
                String[] split = checkValue.split(",");
                if (split.length == 2) {
                    if (split[0].equals("1")) {
                        judgeName += "全身辐射,";
                    } else {
                        judgeName += "肢体局部辐射,";
                    }

                    if (split[1].equals("1")) {
                        judgeName += "连续微波";
                    } else {
                        judgeName += "脉冲微波";
                    }
                    return judgeName;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Maps the target 71 value "1" or "2" to one of two wave labels; any other value or no match
     * gives null.
     */
    private String geUhfJudgeName(List<CheckResult> checkResultList, AppJudgeResultVo vo) {
        for (CheckResult result : checkResultList) {
            if (result.getTargetId().equals(71)
                    && result.getResultNo().equals(vo.getResultNo())) {
                String checkValue = result.getCheckValue();
                if (checkValue == null || checkValue.isEmpty()) {
                    return null;
                }
                if (checkValue.equals("1")) {
                    return "连续波";
                }
                if (checkValue.equals("2")) {
                    return "脉冲波";
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Decides by the judge target alone without reading any result row: 79 and 83 each have a
     * fixed label and any other target gives null.
     */
    private String getIonizJudgeName(List<CheckResult> checkResultList, AppJudgeResultVo vo) {
        if (vo.getJudgeTargetId().equals(79)) {
            return "电离辐射(射线装置)";
        }
        if (vo.getJudgeTargetId().equals(83)) {
            return "电离辐射(含源装置)";
        }
        return null;
    }

    /**
     * Maps the target 89 value "1" or "2" to one of two fixed labels; any other value or no match
     * gives null.
     */
    private String getLaserJudgeName(List<CheckResult> checkResultList, AppJudgeResultVo vo) {
        for (CheckResult result : checkResultList) {
            if (result.getTargetId().equals(89)
                    && result.getResultNo().equals(vo.getResultNo())) {
                String checkValue = result.getCheckValue();
                if (checkValue == null || checkValue.isEmpty()) {
                    return null;
                }
                if (checkValue.equals("1")) {
                    return "激光辐射（眼）";
                }
                else if (checkValue.equals("2")) {
                    return "激光辐射（皮肤）";
                }
                return null;
            }
        }
        return null;
    }
}

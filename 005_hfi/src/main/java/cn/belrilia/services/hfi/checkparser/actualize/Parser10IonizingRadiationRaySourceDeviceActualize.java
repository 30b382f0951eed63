/*
 * Reads the radioactive source sheet as groups of rows: a row with a non-empty first cell starts a
 * group, and the following rows whose first cell is empty belong to it. For each group,
 * pareThisData checks required cells of the start row and saves one RaySourceDevice built from
 * columns 0 to 6, with the creator and check id from param. For every row of the group it then
 * emits a target-80 CheckResult holding the device id, followed by results for columns 7 to 13.
 * Each row gets its own result number from snowFlake, and the first error is thrown at once.
 */
package cn.belrilia.services.hfi.checkparser.actualize;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.checkparser.BaseCheckDataParser;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 放射源射线装置  检测数据解析器
 *
 */
@Component
public class Parser10IonizingRadiationRaySourceDeviceActualize extends BaseCheckDataParser {

    /**
     * Set through the autowired setter below and used to save each source device before its
     * results are built.
     */
    private IRaySourceDeviceService raySourceDeviceService;

    @Autowired
    public void autowired(IRaySourceDeviceService raySourceDeviceService) {
        this.raySourceDeviceService = raySourceDeviceService;
    }

    // 目标值ID列表
    private Integer[] targetIds = new Integer[]
            {
                    80, 80, 80, 80, 80, 80, 80, // 放射源基础信息
                    81, 82, 83,
                    160, 161, 162, 163
            };

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Row 0 is never parsed, so one row or less yields an empty list.
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        List<CheckResult> list = new LinkedList<>();
        int startRow = 1;
        // 首列有放射源名称的行为一组数据的起始行
        for (startRow = 1; startRow < rows.size(); startRow++) {
            String deviceName = (String) rows.get(startRow).get(0);
            if (deviceName.length() > 0) {
                pareThisData(rows, list, sheetName, startRow, param);
            }
        }
        return list;
    }

    /**
     * A numeric value becomes range type 1 with equal min and max. Otherwise the first character
     * goes to getRangeType and the remainder becomes both bounds, e.g. "≥3" gives
     * getRangeType("≥") and "3".
     */
    private void setIonizingValue(CheckResult result, String value) {
        try {
            Double.parseDouble(value);
            result.setCheckValueRangeType(1);
            result.setCheckValueMin(value);
            result.setCheckValueMax(value);
        } catch (NumberFormatException e) {
            result.setCheckValueRangeType(getRangeType(value.substring(0, 1)));
            result.setCheckValueMax(value.substring(1));
            result.setCheckValueMin(value.substring(1));
        }
    }

    private void pareThisData(List<RowModel> rows, List<CheckResult> list, String sheetName, int startRow, ImportCheckParamBo param) throws ParseException {
        // 创建放射源基础信息
        RaySourceDevice rayDevice = new RaySourceDevice();
        // Only these start-row columns are checked; columns 2 and 4 may be empty and are still
        // copied into the device. The reported row is startRow + 2.
        List<Integer> cols = Arrays.asList(new Integer[]{0, 1, 3, 5, 6});
        for (Integer col : cols) {
            String v = (String) rows.get(startRow).get(col);
            if (v.length() == 0) {
                throw new ParseException(sheetName + "第" + (startRow + 2) + "行必填项不能为空");
            }
        }

        // Stops at the next row with a non-empty first cell or at the sheet end. E.g. with
        // startRow 4, rows 5 and 6 blank and row 7 filled, endRow is 7, so rows 4 to 6 form the
        // group.
        int endRow = startRow + 1;// 下一组数据行的索引范围[startRow,endRow)
        while (endRow < rows.size() // 判断范围有效
                && ((String) rows.get(endRow).get(0)).length() <= 0) {// 获取当前组值范围
            endRow++;
        }

        rayDevice.setName((String) rows.get(startRow).get(0));
        rayDevice.setRaySourceNo((String) rows.get(startRow).get(1));
        rayDevice.setSignNo((String) rows.get(startRow).get(2));
        rayDevice.setNucleusEl((String) rows.get(startRow).get(3));
        rayDevice.setNowActiveDegree((String) rows.get(startRow).get(4));
        rayDevice.setFactoryActiveDegree((String) rows.get(startRow).get(5));
        rayDevice.setInstallLocation((String) rows.get(startRow).get(6));
        rayDevice.setCreateBy(param.getCreateUserId());
        rayDevice.setCheckId(param.getCheckId());
        rayDevice.setIsValid(true);
        rayDevice.setCreateDate(LocalDateTime.now());
        rayDevice.setUpdateDate(LocalDateTime.now());
        // The source device is saved before the row loop because every row writes
        // rayDevice.getId() into its target-80 result.
        raySourceDeviceService.save(rayDevice);

        // 创建放射源属性、检测结果数据
        for (int j = startRow; j < endRow; j++) {
            // One new number per row, shared by that row's device-id result and its column
            // results.
            Long resultNo = snowFlake.nextId();// 为该检测点创建检测结果编号
            CheckResult result = new CheckResult();
            list.add(result);
            result.setTargetId(80);// 设置检测目标ID
            result.setResultNo(resultNo);// 设置检测结果编号
            result.setCheckValue("" + rayDevice.getId());// 放射源设备ID

            // Columns 7 to 13 map to targetIds[7..13], that is 81, 82, 83 and 160 to 163; entries
            // 0 to 6 are not read. A shorter row yields fewer results.
            for (int k = 7; k <= 13 && k < rows.get(j).size(); k++) {
                result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[k]);// 设置检测目标ID
                result.setResultNo(resultNo);// 设置检测结果编号
                String value = (String) rows.get(j).get(k);
                // 判断必填项
                if (value == null || value.length() == 0) {
                    throw new ParseException(sheetName + "第" + (j + 2) + "行必填项不能为空");
                }
                // Column 9 is converted by getJudgeResult before being stored as a plain check
                // value.
                if (k == 9) {
                    value = getJudgeResult(value);// 处理结果判定
                }
                // Column 8 is passed to setRangeValue with its spaces removed, as on the ray
                // device sheet.
                if (k == 8) {
                    if (!setRangeValue(result, value.replaceAll(" ", ""))) {
                        throw new ParseException(sheetName + "第" + (j + 2) + "行格式不正确");
                    }
                } else {
                    // Columns other than 8 keep their text as it is, including column 9 after
                    // conversion.
                    result.setCheckValue(value);// 设置检测目标对应的检测值
                }
            }
        }
    }
}

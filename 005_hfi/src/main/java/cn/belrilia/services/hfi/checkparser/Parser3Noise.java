/*
 * Turns a noise sheet into CheckResult records, one per cell, after a single header row, with one
 * fixed column-to-target mapping whatever the standard. Column 4's noise-type label is mapped to a
 * numeric code by getNoiseType and column 11 to a judgement. Columns 5 to 10 go through range
 * parsing. A format error here does not end the row, so one row can produce several messages.
 * Errors are gathered and thrown together with the ParseException.NULL code.
 */
package cn.belrilia.services.hfi.checkparser;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class Parser3Noise extends BaseCheckDataParser {
    /**
     * Entry j is the target id for column j; the thirteen entries cover columns 0 to 12.
     */
    private Integer[] targetIds = new Integer[]{132, 133, 134, 24, 25, 26, 27, 28, 29, 30, 31, 32, 135};


    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo paramBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> list = sheetModel.getRows();
        // Only row 0 is a header, so a single data row is enough to proceed.
        if (list.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        String parseError = "";
        List<CheckResult> checkResultList = new LinkedList<>();
        // 数据行
        for (int i = 1; i < list.size(); i++) {
            RowModel rowModel = list.get(i);
            String checkValue;
            resultNo = snowFlake.nextId();
            int noNullCount = 0;
            // 噪音类型，默认个体
            String noiseType = "1";
            for (int j = 0; j < rowModel.size(); j++) {
                CheckResult checkResult = new CheckResult();
                checkResultList.add(checkResult);
                checkResult.setTargetId(targetIds[j]);
                checkResult.setResultNo(resultNo);
                checkValue = (String) rowModel.get(j);
                // Columns 0 to 4 and 11 are mandatory; an empty one records an error and skips
                // just that cell.
                if ((j == 3 || j == 4 || j == 11 || j == 0 || j == 1 || j == 2) &&
                        (checkValue == null || checkValue.length() == 0)) {
                    // i + 2 is reported, so the first data row (i = 1) shows as row 3.
                    parseError += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    parseError = parseError + "<br/>";
                    continue;
                }
                // 获取噪音类型
                if (j == 4) {
                    // The mandatory check above has already skipped a null or empty cell, so
                    // getNoiseType never switches on null here. An unknown label gives "", which
                    // is reported but still stored as the cell's value.
                    checkValue = getNoiseType(checkValue);
                    if (checkValue.isEmpty()) {
                        parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                        parseError = parseError + "<br/>";
                    }
                    noiseType = checkValue;
                }
                // 判定结果
                if (j == 11) {
                    checkValue = getJudgeResult(checkValue);
                }
                // 6-11列，得改成范围值
                if (j >= 5 && j <= 10) {
                    if (null != checkValue) {
                        checkValue = checkValue.replaceAll(" ", "");
                    }
                    if (!setRangeValue(checkResult, checkValue)) {
                        parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                        parseError = parseError + "<br/>";
                    } else {
                        if (!checkValue.isEmpty()) {
                            noNullCount++;
                        }
                    }
                } else {
                    checkResult.setCheckValue(checkValue);
                }
            }
            // Each row needs at least one non-empty accepted value among columns 5 to 10.
            if (noNullCount == 0) {
                parseError += sheetName + "第" + (i + 2) + "行检测结果不能为空";
                parseError = parseError + "<br/>";
            }
        }
        if (parseError.length() > 0) {
            throw new ParseException(ParseException.NULL, parseError);
        }
        return checkResultList;
    }

    /**
     * 获取噪音类型
     */
    private String getNoiseType(String checkValue) {
        // Matches the exact label text: 个体, also the caller's default type, gives "1", the three
        // 场所 labels give "2" to "4", and any other text gives an empty string.
        switch (checkValue) {
            case "个体":
                checkValue = "1";
                break;
            case "场所-稳态噪声":
                checkValue = "2";
                break;
            case "场所-非稳态噪声":
                checkValue = "3";
                break;
            case "场所-脉冲噪声":
                checkValue = "4";
                break;
            default:
                checkValue = "";
        }
        return checkValue;
    }

}

/*
 * Turns an ultraviolet sheet into CheckResult records, one per cell, after two header rows, with
 * one fixed column-to-target mapping. Each row holds four measurement groups, each a run of range
 * columns followed by a judgement column (8, 11, 14, 17). Column 4's radiation type becomes a
 * numeric code. Null cells in range and judgement columns are turned into empty strings first, so
 * the later filled-result check can call isEmpty on them. All errors are joined and thrown once
 * after the last row.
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
public class Parser5UltravioletRay extends BaseCheckDataParser {

    /**
     * Nineteen ids, one per column 0 to 18.
     */
    private Integer[] targetIds = new Integer[]{
            140, 141, 142, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 143
    };

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo paramBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> list = sheetModel.getRows();
        // Rows 0 and 1 are headers.
        if (list.size() <= 2) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> checkResultList = new LinkedList<>();
        String parseError = "";
        // 数据行
        for (int i = 2; i < list.size(); i++) {
            RowModel rowModel = list.get(i);
            String checkValue;
            resultNo = snowFlake.nextId();
            int isNullCount = 0;
            for (int j = 0; j < rowModel.size(); j++) {
                CheckResult checkResult = new CheckResult();
                checkResultList.add(checkResult);
                checkResult.setTargetId(targetIds[j]);
                checkResult.setResultNo(resultNo);
                checkValue = (String) rowModel.get(j);
                // Columns 0 to 5 are mandatory; an empty one skips only that cell. i + 2 is
                // reported, so the first data row (i = 2) shows as row 4.
                if ((j == 3 || j == 4 || j == 5 || j == 0 || j == 1 || j == 2) &&
                        (checkValue == null || checkValue.length() == 0)) {
                    parseError += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    parseError = parseError + "<br/>";
                    continue;
                }
                // 第5列的，中波紫外线用1表示，短波紫外线用2表示，电焊弧光用3表示
                if (j == 4) {
                    // An unrecognised type label becomes "" and is stored without an error.
                    if ("中波紫外线".equals(checkValue)) {
                        checkValue = "1";
                    } else if ("短波紫外线".equals(checkValue)) {
                        checkValue = "2";
                    } else if ("电焊弧光".equals(checkValue)) {
                        checkValue = "3";
                    } else {
                        checkValue = "";
                    }
                }
                // 第9,12,15,18列判定结果
                if (j == 8 || j == 11 || j == 14 || j == 17) {
                    checkValue = getJudgeResult(checkValue == null ? "" : checkValue);
                }
                // 第6-8,10-11,13-14,16-17列范围值
                if ((j >= 5 && j <= 7) ||
                        (j >= 9 && j <= 10) ||
                        (j >= 12 && j <= 13) ||
                        (j >= 15 && j <= 16)) {
                    if (null != checkValue) {
                        checkValue = checkValue.replaceAll(" ", "");
                    } else {
                        checkValue = "";
                    }
                    // A format error is recorded without ending the row.
                    if (!setRangeValue(checkResult, checkValue)) {
                        parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                        parseError = parseError + "<br/>";
                    }
                } else {
                    // Columns 0 to 4 and 18 keep their text; judgement columns store the converted
                    // value.
                    checkResult.setCheckValue(checkValue);
                }
                // Counting happens after conversion. A row needs at least one non-empty value
                // among columns 6, 7, 9, 10, 12, 13, 15 and 16, or it is rejected.
                if ((j == 6 || j == 7 || j == 9 || j == 10 || j == 12 || j == 13 || j == 15 || j == 16) && !checkValue.isEmpty()) {
                    isNullCount++;
                }
            }
            // Mandatory-field and format errors do not skip this check, so one row can produce
            // several messages.
            if (isNullCount == 0) {
                parseError += sheetName + "第" + (i + 2) + "行检测结果不能为空";
                parseError = parseError + "<br/>";
            }
        }
        if (parseError.length() > 0) {
            throw new ParseException(parseError);
        }
        return checkResultList;
    }
}

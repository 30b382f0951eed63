/*
 * Turns a power-frequency sheet into CheckResult records, one per cell, after a single header row,
 * with one fixed column-to-target mapping. Columns 0 to 2 are optional and every later column is
 * mandatory. Column 6 becomes a judgement, and columns 4 and 5 are range-parsed. Errors are
 * gathered across rows and thrown together at the end.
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
public class Parser6PowerFrequency extends BaseCheckDataParser {
    /**
     * Eight ids, one per column 0 to 7.
     */
    private Integer[] targetIds = new Integer[]{144, 145, 146, 53, 54, 55, 56, 147};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo paramBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> list = sheetModel.getRows();
        // Only row 0 is a header.
        if (list.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> checkResultList = new LinkedList<>();
        String parseError = "";
        // 数据行
        for (int i = 1; i < list.size(); i++) {
            RowModel rowModel = list.get(i);
            String checkValue;
            resultNo = snowFlake.nextId();
            for (int j = 0; j < rowModel.size(); j++) {
                CheckResult checkResult = new CheckResult();
                checkResultList.add(checkResult);
                checkResult.setTargetId(targetIds[j]);
                checkResult.setResultNo(resultNo);
                checkValue = (String) rowModel.get(j);
                // Every column from 3 on must be filled; an empty one records an error and skips
                // only that cell. i + 2 is reported, so the first data row (i = 1) shows as row 3.
                if ((j != 0 && j != 1 && j != 2) &&
                        (checkValue == null || checkValue.length() == 0)) {
                    parseError += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    parseError = parseError + "<br/>";
                    continue;
                }
                // 判定结果id替换
                if (j == 6) {
                    checkValue = getJudgeResult(checkValue);
                }
                // Columns 4 and 5 are non-empty by this point; their space-stripped text goes to
                // setRangeValue, and a rejection is recorded without ending the row.
                if (j == 4 || j == 5) {
                    if (null != checkValue) {
                        checkValue = checkValue.replaceAll(" ", "");
                    }
                    if (!setRangeValue(checkResult, checkValue)) {
                        parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                        parseError = parseError + "<br/>";
                    }
                } else {
                    // Columns 0 to 3, 6 and 7 are stored as text, column 6 after its judgement
                    // conversion.
                    checkResult.setCheckValue(checkValue);
                }
            }
        }
        if (parseError.length() > 0) {
            throw new ParseException(parseError);
        }
        return checkResultList;
    }
}

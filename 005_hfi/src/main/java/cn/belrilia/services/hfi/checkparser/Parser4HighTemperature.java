/*
 * Turns a high-temperature sheet into CheckResult records, one per cell, after a single header
 * row, with one fixed column-to-target mapping. Every column but 4 is mandatory. Column 5's Roman
 * numeral becomes a numeric grade, column 7 a judgement, and columns 4 and 6 are range-parsed.
 * Errors from all rows are joined and thrown once at the end, and no per-row check requires a
 * result to be present.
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
public class Parser4HighTemperature extends BaseCheckDataParser {
    /**
     * Nine ids, one per column 0 to 8.
     */
    private Integer[] targetIds = new Integer[]{136, 137, 138, 33, 34, 35, 36, 37, 139};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo paramBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> list = sheetModel.getRows();
        // Row 0 is the only header row.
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
            // One id per row, shared by all of its cells.
            resultNo = snowFlake.nextId();
            for (int j = 0; j < rowModel.size(); j++) {
                CheckResult checkResult = new CheckResult();
                checkResultList.add(checkResult);
                checkResult.setTargetId(targetIds[j]);
                checkResult.setResultNo(resultNo);
                checkValue = (String) rowModel.get(j);
                // 忽略第五列的必填性校验
                if (j != 4 && (checkValue == null || checkValue.length() == 0)) {
                    // i + 2 is reported, so the first data row (i = 1) shows as row 3.
                    parseError += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    parseError = parseError + "<br/>";
                    continue;
                }
                // 第6列的，Ⅰ用1表示，Ⅱ用2表示，Ⅲ用3表示，Ⅳ用4表示
                if (j == 5) {
                    // Only the four Roman numeral characters Ⅰ to Ⅳ match; an ASCII "II" or a
                    // plain "2" becomes "" and is stored without an error.
                    if ("Ⅰ".equals(checkValue)) {
                        checkValue = "1";
                    } else if ("Ⅱ".equals(checkValue)) {
                        checkValue = "2";
                    } else if ("Ⅲ".equals(checkValue)) {
                        checkValue = "3";
                    } else if ("Ⅳ".equals(checkValue)) {
                        checkValue = "4";
                    } else {
                        checkValue = "";
                    }
                }
                // 第8列的，判定结果
                if (j == 7) {
                    checkValue = getJudgeResult(checkValue);
                }
                // 第5，7列范围值
                if (j == 4 || j == 6) {
                    if (null != checkValue) {
                        checkValue = checkValue.replaceAll(" ", "");
                    }
                    // A rejected range adds a message, but the row's other columns are still
                    // processed.
                    if (!setRangeValue(checkResult, checkValue)) {
                        parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                        parseError = parseError + "<br/>";
                    }
                } else {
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

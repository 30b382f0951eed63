/*
 * Turns one chemical-factor sheet into CheckResult records, one per cell, after two header rows.
 * The import's standard id picks which target-id array maps column positions to database targets.
 * Every cell of a row shares one snowflake result number, so the row can be regrouped later.
 * Problems are collected into one message separated by HTML line breaks, not stopped at the first.
 * A single ParseException carries them all after the last row, so a caller gets either the full
 * list or no results.
 */
package cn.belrilia.services.hfi.checkparser;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class Parser1Chemical extends BaseCheckDataParser {
    // 旧版的数据库列表顺序id
    private Integer[] odlTargetIds = new Integer[]{124, 125, 126, 1, 2, 5, 3, 4, 9, 192, 10};
    // 新版本的的数据库列表顺序id
    private Integer[] newTargetIds = new Integer[]{124, 125, 126, 1, 2, 6, 3, 7, 8, 192, 10};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo paramBo) throws ParseException {
        Integer[] targetIds = null;
        // 选择导入时的标准id
        if (paramBo.getStandardId().equals(1L)) { // 旧版
            targetIds = odlTargetIds;
        } else if (paramBo.getStandardId().equals(2L)) { // 新版
            targetIds = newTargetIds;
        }
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> list = sheetModel.getRows();
        // Rows 0 and 1 are headers, so a sheet needs at least three rows to hold data; fewer gives
        // an empty list and no error.
        if (list.size() <= 2) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> checkResultList = new LinkedList<>();
        String parseError = "";
        // 数据行
        rowLoop:
        for (int i = 2; i < list.size(); i++) {
            RowModel rowModel = list.get(i);
            String checkValue;
            // A fresh id per row, carried by each CheckResult built from that row.
            resultNo = snowFlake.nextId();
            int filledCount = 0;
            for (int j = 0; j < rowModel.size(); j++) {
                CheckResult checkResult = new CheckResult();
                // The result is added before any validation, so a cell that fails a check still
                // leaves an entry with its target and result number set.
                checkResultList.add(checkResult);
                checkResult.setTargetId(targetIds[j]);
                checkResult.setResultNo(resultNo);
                checkValue = (String) rowModel.get(j);
                // Columns 0 to 4 are mandatory; an empty one records an error and skips only this
                // cell, so the rest of the row is still checked.
                if ((j == 3 || j == 4 || j == 0 || j == 1 || j == 2) &&
                        (checkValue == null || checkValue.length() == 0)) {
                    // The reported row is i + 2, so the first data row (i = 2) appears as row 4.
                    parseError += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    parseError = parseError + "<br/>";
                    continue;
                }
                // 因素ID值
                if (j == 4) {
                    try {
                        // Resolves the factor text to its id through the inherited lookup. On
                        // failure the row's remaining columns and its empty-result check are
                        // skipped, so one bad factor yields one message.
                        checkValue = getFactorIdValue(checkValue, "化学因素", paramBo);
                    } catch (ParseException e) {
                        parseError += e.getMessage();
                        parseError += "<br/>";
                        // 跳过本行剩余列及检测结果校验
                        continue rowLoop;
                    }
                }
                // 第2行的，时间加权平均浓度(TWAC)mg/m³ (OEL)
                // 第2行的，短时间接触浓度(STEL)mg/m³ (OEL)
                // 第2行的，瞬时超限接触 (OEL)
                // 第2行的，皮肤(PC)
                if (j == 7 || j == 5 || j == 6 || j == 8) {
                    if (null != checkValue) {
                        checkValue = checkValue.replaceAll(" ", "");
                    }
                    // Columns 5 to 8 reach setRangeValue with spaces removed; a false return ends
                    // this row with a format error.
                    if (!setRangeValue(checkResult, checkValue)) {
                        parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                        parseError += "<br/>";
                        continue rowLoop;
                    }
                    if (StringUtils.isNotEmpty(checkValue)) {
                        // filledCount counts filled result columns. A row with
                        // zero filled result columns is rejected.
                        filledCount++;
                    }
                } else {
                    // 判断结果
                    if (j == 10) {
                        // Only column 10 is converted by getJudgeResult; every other column
                        // outside 5 to 8, including 9, is stored as read.
                        checkValue = getJudgeResult(checkValue);
                    }
                    checkResult.setCheckValue(checkValue);
                }
            }
            if (filledCount == 0) {
                parseError += sheetName + "第" + (i + 2) + "行检测结果不能为空";
                parseError += "<br/>";
            }
        }
        // Any collected message fails the whole sheet, discarding the results of valid rows too.
        if (parseError.length() > 0) {
            throw new ParseException(parseError);
        }
        return checkResultList;
    }
}

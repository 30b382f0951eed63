/*
 * Turns one dust sheet into CheckResult records, one per cell, after two header rows, using the
 * import's standard id to pick the column-to-target mapping. Columns 5 and 6 hold respirable-dust
 * results judged in column 7; columns 8 and 9 hold total-dust results judged in column 11. A
 * judgement becomes mandatory once its results are filled. Cells are visited left to right, so the
 * flags set by result columns are ready when the judgement column is reached. All row errors are
 * joined into one message and thrown together after the last row.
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
public class Parser2Dust extends BaseCheckDataParser {
    // 旧版的数据库列表顺序id
    private Integer[] oldTargetIds = new Integer[]{128, 129, 130, 11, 12, 13, 16, 17, 18, 21, 195, 22};
    // 新版的数据库列表顺序id
    private Integer[] newTargetIds = new Integer[]{128, 129, 130, 11, 12, 13, 15, 17, 18, 20, 195, 22};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo paramBo) throws ParseException {
        Integer[] targetIds = null;
        // 选择导入时的标准id
        if (paramBo.getStandardId().equals(1L)) { // 旧版
            targetIds = oldTargetIds;
        } else if (paramBo.getStandardId().equals(2L)) {
            targetIds = newTargetIds;
        }
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> list = sheetModel.getRows();
        // Rows 0 and 1 are headers; a sheet with two rows or fewer returns an empty list without
        // error.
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
            resultNo = snowFlake.nextId();
            // Each flag becomes true once a respirable (columns 5, 6) or total (columns 8, 9)
            // result cell is filled and parses.
            boolean isHuNull = false;
            boolean isZongNull = false;
            // Only compared with zero at the row's end, so the exact count does not matter.
            int noNullCount = 0;
            for (int j = 0; j < rowModel.size(); j++) {
                CheckResult checkResult = new CheckResult();
                checkResultList.add(checkResult);
                checkResult.setTargetId(targetIds[j]);
                checkResult.setResultNo(resultNo);
                checkValue = (String) rowModel.get(j);
                // Columns 0 to 4 are mandatory; an empty one records an error and skips just this
                // cell.
                if ((j == 3 || j == 4 || j == 0 || j == 1 || j == 2) &&
                        (checkValue == null || checkValue.length() == 0)) {
                    // i + 2 is reported, so the first data row (i = 2) shows as row 4.
                    parseError += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    parseError = parseError + "<br/>";
                    continue;
                }
                // 因素ID值
                if (j == 4) {
                    try {
                        // On a failed factor lookup the rest of the row, including its
                        // empty-result check, is skipped.
                        checkValue = getFactorIdValue(checkValue, "粉尘", paramBo);
                    } catch (ParseException e) {
                        parseError += e.getMessage();
                        parseError += "<br/>";
                        // 跳过本行剩余列及检测结果校验
                        continue rowLoop;
                    }
                }
                // 第6、7、9、10列为检测结果
                if (j == 5 || j == 6 || j == 8 || j == 9) {
                    if (checkValue != null && checkValue.length() != 0) {
                        // Only non-empty result cells are validated here; a blank one is allowed
                        // as long as some other result cell in the row is filled.
                        if (setRangeValue(checkResult, checkValue)) {
                            // Columns 5 and 6 set the respirable flag, 8 and 9 the total flag.
                            if (j <= 6) {
                                isHuNull = true;
                            } else {
                                isZongNull = true;
                            }

                            noNullCount++;
                        } else {
                            parseError += sheetName + "第" + (i + 2) + "行格式不正确";
                            parseError += "<br/>";
                            continue rowLoop;
                        }
                    }
                }
                // 呼尘判定结果
                if (j == 7) {
                    // Example: column 5 holds "0.3" and column 7 is blank, so the row is rejected
                    // with the respirable judgement message. A blank column 7 with no respirable
                    // result goes to getJudgeResult as "".
                    if (isHuNull && (checkValue == null || checkValue.isEmpty())) {
                        parseError += sheetName + "第" + (i + 2) + "行，填了呼尘检测结果则呼尘判定结果必填";
                        parseError = parseError + "<br/>";
                        continue rowLoop;
                    }
                    checkValue = getJudgeResult(checkValue == null ? "" : checkValue);
                }
                // 总尘判定结果
                if (j == 11) {
                    if (isZongNull && (checkValue == null || checkValue.isEmpty())) {
                        parseError += sheetName + "第" + (i + 2) + "行，填了总尘检测结果则总尘判定结果必填";
                        parseError = parseError + "<br/>";
                        continue rowLoop;
                    }
                    checkValue = getJudgeResult(checkValue == null ? "" : checkValue);
                }
                // 第2行的，时间加权平均接触值  mg/m3(OEL) || 短时间接触值 mg/m3(OEL)
                if (j == 6 || j == 8) {
                    if (checkValue != null) {
                        checkValue = checkValue.replaceAll(" ", "");
                    } else {
                        checkValue = "";
                    }
                    setRangeValue(checkResult, checkValue);
                    if (checkValue.length() != 0) {
                        noNullCount++;
                    }
                } else {
                    // Columns 5 and 9 keep their raw text here after range parsing, while
                    // judgement columns store the converted value.
                    checkResult.setCheckValue(checkValue);
                }
            }
            // Rows left through continue rowLoop never reach this check.
            if (noNullCount == 0) {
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

/*
 * Parses a dust sheet into one CheckResult per cell, each tagged with its column's target id and a
 * result number shared by its row. Rows from index 2 on are read, and column 1 is resolved through
 * getFactorIdValue. Filled range columns 2 and 4 set haveHuChen and 6 and 8 set haveZongChen;
 * these flags then make the judgement in column 5 or 9 required. Errors from all rows are joined
 * and thrown as one ParseException, so a partial list is never returned.
 */
package cn.belrilia.services.hfi.checkparser.actualize;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.checkparser.BaseCheckDataParser;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 粉尘解析
 */
@Component
public class Parser2DustActualize extends BaseCheckDataParser {

    /**
     * 指标id
     */
    private Integer[] oldTargetIds = new Integer[]{11, 12, 13, 14, 16, 17, 18, 19, 21, 22, 128, 129, 130, 131};
    /**
     * Only indexes 4 and 8 differ from the other array. Cell i reads entry i, so up to 14 cells
     * per row are supported.
     */
    private Integer[] newTargetIds = new Integer[]{11, 12, 13, 14, 15, 17, 18, 19, 20, 22, 128, 129, 130, 131};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo importCheckParamBo) throws ParseException {
        // Standard id 1 or 2 picks the array; any other id leaves it null.
        Integer[] targetIds = null;
        if (importCheckParamBo.getStandardId().equals(1L)){
            targetIds = oldTargetIds;
        }else if(importCheckParamBo.getStandardId().equals(2L)){
            targetIds = newTargetIds;
        }
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Rows 0 and 1 are not parsed, so two rows or fewer give an empty list.
        if (rows.size() <= 2) {
            //无检测数据
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        // Track whether the row has a filled result in columns 2 or 4 (haveHuChen) and 6 or 8
        // (haveZongChen).
        boolean haveHuChen, haveZongChen;
        int colNum;
        List<CheckResult> checkResults = new LinkedList<>();
        String exceptionMsg = "";
        rowLoop:
        for (int j = 2; j < rows.size(); j++) {
            RowModel row = rows.get(j);
            resultNo = snowFlake.nextId();

            // Reset for every row, so a flag set by one row never carries into the next.
            haveHuChen = false;
            haveZongChen = false;

            colNum = 0;
            for (int i = 0; i < row.size(); i++) {
                CheckResult result = new CheckResult();
                checkResults.add(result);
                result.setTargetId(targetIds[i]);
                result.setResultNo(resultNo);

                String value = (String) row.get(i);

                // Only columns 0 and 1 are required; a blank one is reported and the row
                // continues.
                if ((i == 0 || i == 1) && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (j + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    if (i == 1) {
                        //粉尘因素
                        try {
                            value = getFactorIdValue(value, "粉尘", importCheckParamBo);
                        } catch (ParseException e) {
                            // A failed factor lookup skips the rest of the row and its
                            // empty-result check.
                            exceptionMsg += e.getMessage();
                            exceptionMsg += "<br/>";
                            //跳过本行剩余列及检测结果检查
                            continue rowLoop;
                        }
                    }

                    // Blank cells in these columns skip this step and add nothing to colNum. After
                    // setRangeValue the same text is also stored as the check value, since only
                    // columns 3 and 7 take the other branch below.
                    if ((i == 2 || i == 4 || i == 6 || i ==8)&&value != null&&value.length()!=0) {
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                            continue rowLoop;
                        }
                        // Columns 2 and 4 are at most 4, so they set haveHuChen; 6 and 8 set
                        // haveZongChen.
                        if (i <= 4) {
                            haveHuChen = true;
                            colNum++;
                        } else {
                            haveZongChen = true;
                            colNum++;
                        }
                    }

                    if (i == 5) {
                        // Column 5 is read after columns 2 and 4, so haveHuChen is already final
                        // here; for example a value in column 2 with column 5 blank rejects the
                        // row.
                        if (haveHuChen && (value == null || value.isEmpty())) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行，填了呼尘检测结果则呼尘判定结果必填";
                            exceptionMsg += "<br/>";
                            continue rowLoop;
                        }
                        // When no judgement is required, a null cell is passed on as an empty
                        // string.
                        value = getJudgeResult(value == null ? "" : value);
                    }

                    if (i == 9) {
                        // Column 9 likewise follows columns 6 and 8, the haveZongChen columns.
                        if (haveZongChen && (value == null || value.isEmpty())) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行，填了总尘检测结果则总尘判定结果必填";
                            exceptionMsg += "<br/>";
                            continue rowLoop;
                        }
                        value = getJudgeResult(value == null ? "" : value);
                    }

                    // Columns 3 and 7 are optional range values: a null cell becomes an empty
                    // string, and any non-empty text counts toward colNum.
                    if (i == 3 || i == 7) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        } else {
                            value = "";
                        }
                        setRangeValue(result, value);
                        if (value.length()!=0) {
                            colNum++;
                        }
                    } else {
                        result.setCheckValue(value);
                    }
                }
            }
            // A row is rejected here only when none of columns 2, 3, 4, 6, 7 and 8 holds a value.
            if (colNum == 0) {
                exceptionMsg += sheetName + "第" + (j + 2) + "行检测结果不能为空";
                exceptionMsg += "<br/>";
            }
        }

        // Any error throws, so results built before the failure are discarded.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }

        return checkResults;
    }
}

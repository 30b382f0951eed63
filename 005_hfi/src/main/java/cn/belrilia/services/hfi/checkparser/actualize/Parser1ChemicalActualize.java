/*
 * Parses a chemical-factor sheet into CheckResult records, one per cell, through the base parser's
 * doParseData hook. Rows from index 2 on are read, and each cell gets the target id for its column
 * position plus a result number shared by its row. Column 1 is resolved through getFactorIdValue,
 * column 6 through getJudgeResult, and columns 2 to 5 go through setRangeValue. Errors from all
 * rows are gathered into one message, so any error throws and no partial list is returned.
 */
package cn.belrilia.services.hfi.checkparser.actualize;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.checkparser.BaseCheckDataParser;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 化学因素解析
 */
@Component
public class Parser1ChemicalActualize extends BaseCheckDataParser {

    /**
     * 指标id
     */
    private Integer[] odlTargetIds = new Integer[]{1, 2, 5, 3, 4, 9, 10, 124, 125, 126, 127};
    /**
     * Same column positions as the other array; only indexes 2, 4 and 5 differ. Cell i reads entry
     * i, so a row may hold at most 11 cells.
     */
    private Integer[] newTargetIds = new Integer[]{1, 2, 6, 3, 7, 8, 10, 124, 125, 126, 127};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo importCheckParamBo) throws ParseException {
        // Standard id 1 picks the first array and 2 the second; any other id leaves it null.
        Integer[] targetIds = null;
        if (importCheckParamBo.getStandardId().equals(1L)){
            targetIds = odlTargetIds;
        }else if(importCheckParamBo.getStandardId().equals(2L)){
            targetIds = newTargetIds;
        }
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Rows 0 and 1 are never parsed, so a sheet of two rows or fewer yields an empty list
        // without an error.
        if (rows.size() <= 2) {
            //无检测数据
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo = null;
        int colNum;
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";
        rowLoop:
        for (int j = 2; j < rows.size(); j++) {
            RowModel row = rows.get(j);
            // One id per row, set on every cell's result, groups that row's records together.
            resultNo = snowFlake.nextId();
            colNum = 0;
            for (int i = 0; i < row.size(); i++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[i]);
                result.setResultNo(resultNo);

                String value = (String) row.get(i);

                // Columns 0, 1 and 6 are required; an empty one is reported and its result keeps
                // no value, but the rest of the row is still parsed.
                if ((i == 0 || i == 1 || i == 6) && (value == null || value.length() == 0)) {
                    // The reported row is the index plus 2, so index 2 appears as row 4.
                    exceptionMsg += sheetName + "第" + (j + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    if (i == 1) {
                        //化学因素
                        try {
                            value = getFactorIdValue(value, "化学因素", importCheckParamBo);
                        } catch (ParseException e) {
                            // A failed lookup skips the rest of the row, including the
                            // empty-result check below, so one bad factor gives one message.
                            exceptionMsg += e.getMessage();
                            exceptionMsg += "<br/>";
                            //跳过本行剩余列及检测结果检查
                            continue rowLoop;
                        }
                    }

                    if (i == 6) {
                        value = getJudgeResult(value);
                    }

                    // Columns 2 to 5 are range values; spaces are stripped first, and each
                    // accepted non-empty one counts toward colNum.
                    if ((i == 4)||(i==2)||(i==3)||(i==5)) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                            continue rowLoop;
                        }
                        if (StringUtils.isNotEmpty(value)) {
                            colNum++;
                        }
                    } else {
                        result.setCheckValue(value);
                    }
                }
            }

            // At least one of columns 2 to 5 must be filled; a row with all four blank is
            // reported.
            if (colNum == 0) {
                exceptionMsg += sheetName + "第" + (j + 2) + "行检测结果不能为空";
                exceptionMsg += "<br/>";
            }
        }

        // Messages are joined with <br/> and thrown together, so the caller sees every row's
        // errors at once.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }

        return list;
    }
}

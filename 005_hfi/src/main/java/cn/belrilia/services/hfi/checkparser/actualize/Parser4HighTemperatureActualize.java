/*
 * Parses a high-temperature sheet into one CheckResult per cell, each tagged with its column's
 * target id and a result number shared by its row. Data starts at row index 1. Column 2 turns a
 * Roman-numeral grade into a code, column 4 goes through getJudgeResult, and columns 1 and 3 are
 * range values; the rest are stored as text. Errors are collected across all rows and thrown
 * together, and no check is made that a row has any result filled.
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
 * 高温解析
 */
@Component
public class Parser4HighTemperatureActualize extends BaseCheckDataParser {

    /**
     * Column i takes entry i, so a row may hold at most 9 cells.
     */
    private Integer[] targetIds = new Integer[]{33, 34, 35, 36, 37, 136, 137, 138, 139};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo importCheckParamBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Only row 0 is skipped; a sheet of one row or none gives an empty list.
        if (rows.size() <= 1) {
            //无检测数据
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";
        for (int j = 1; j < rows.size(); j++) {
            RowModel row = rows.get(j);
            resultNo = snowFlake.nextId();

            for (int i = 0; i < row.size(); i++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[i]);
                result.setResultNo(resultNo);

                String value = (String) row.get(i);

                // Every column but 1 is required, so column 1 is the only one that may be blank.
                if (i != 1 && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (j + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    //罗马数字等级转为编码
                    if (i == 2) {
                        // The numerals Ⅰ to Ⅳ become 1 to 4; any other text, such as the ASCII
                        // letters II, becomes an empty string without an error.
                        if ("Ⅰ".equals(value)) {
                            value = "1";
                        } else if ("Ⅱ".equals(value)) {
                            value = "2";
                        } else if ("Ⅲ".equals(value)) {
                            value = "3";
                        } else if ("Ⅳ".equals(value)) {
                            value = "4";
                        } else{
                            value = "";
                        }
                    }

                    //判定结果
                    if (i == 4) {
                        value = getJudgeResult(value);
                    }

                    // Columns 1 and 3 are range values; a blank column 1 still reaches
                    // setRangeValue, as null if the cell was null.
                    if (i != 1&&i != 3) {
                        result.setCheckValue(value);
                    } else {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        // A rejected range adds a format message but does not stop the row.
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                    }
                }
            }
        }

        // One thrown message covers the errors of every row.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }

        return list;
    }
}

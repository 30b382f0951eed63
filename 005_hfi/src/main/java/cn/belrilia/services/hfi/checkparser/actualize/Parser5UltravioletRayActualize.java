/*
 * Parses an ultraviolet-radiation sheet into one CheckResult per cell, with a result number shared
 * by each row. Rows from index 2 on are read. Column 1 is mapped to a factor code, columns 5, 8,
 * 11 and 14 go through getJudgeResult, and columns 2 to 4, 6 to 7, 9 to 10 and 12 to 13 are range
 * values. A row must fill at least one counted range column, and all errors are thrown together
 * after every row is read.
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
 * 紫外辐射解析
 */
@Component
public class Parser5UltravioletRayActualize extends BaseCheckDataParser {

    /**
     * Entry i is the target id of column i, allowing up to 19 cells per row.
     */
    private Integer[] targetIds = new Integer[]{38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 140, 141, 142, 143};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo importCheckParamBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Rows 0 and 1 are not parsed; a sheet of two rows or fewer yields an empty list.
        if (rows.size() <= 2) {
            //无检测数据
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo = null;
        int colNum;
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";
        for (int j = 2; j < rows.size(); j++) {
            RowModel row = rows.get(j);
            resultNo = snowFlake.nextId();

            colNum = 0;
            for (int i = 0; i < row.size(); i++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[i]);
                result.setResultNo(resultNo);

                String value = (String) row.get(i);

                // Columns 0, 1 and 2 are required; a blank one is reported and the rest of the row
                // is still parsed.
                if ((i == 0 || i == 1 || i == 2) && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (j + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    //检测因素
                    if (i == 1) {
                        // Three labels map to codes 1 to 3; any other label becomes an empty
                        // string and raises no error.
                        if ("中波紫外线".equals(value)) {
                            value = "1";
                        } else if ("短波紫外线".equals(value)) {
                            value = "2";
                        } else if ("电焊弧光".equals(value)) {
                            value = "3";
                        } else{
                            value="";
                        }
                    }

                    //判定结果
                    if (i == 5 || i == 8 || i == 11 || i == 14) {
                        // Judgement columns are optional; a null cell is passed on as an empty
                        // string.
                        value = getJudgeResult(value == null ? "" : value);
                    }

                    // Range columns never hold null after this step, which lets the colNum check
                    // below call isEmpty.
                    if ((i >= 2 && i <= 4) || (i >= 6 && i <= 7) || (i >= 9 && i <= 10) || (i>=12 && i<=13)) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        } else {
                            value = "";
                        }
                        // A rejected range adds a format message, and the row goes on.
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                    } else {

                        result.setCheckValue(value);

                    }

                    // Column 2 is a range column but is required, so it is left out of the count;
                    // for example a row with only column 2 filled is still reported as having no
                    // result.
                    if (i == 3 || i == 4 || i == 6 || i == 7 || i == 9 || i == 10 || i == 12 || i == 13) {
                        if(!value.isEmpty()) {
                            colNum++;
                        }
                    }
                }
            }

            if (colNum == 0) {
                exceptionMsg += sheetName + "第" + (j + 2) + "行检测结果不能为空";
                exceptionMsg += "<br/>";
            }

        }

        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }

        return list;
    }
}

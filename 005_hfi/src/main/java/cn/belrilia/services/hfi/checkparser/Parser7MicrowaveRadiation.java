/*
 * Turns each data row of the microwave sheet into CheckResult entries, one per column, with the
 * target id taken from targetIds by column position. All entries from one row share a result
 * number from snowFlake. Columns 4 and 5 are merged into one "type1,type2" value, columns 6 to 9
 * are stored through setRangeValue, column 10 through getJudgeResult, and the rest as plain check
 * values. Errors from all rows are collected and thrown together as one ParseException after the
 * loop, so a list is returned only when every cell passed.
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

/**
 * 微波辐射--检测数据 解析器
 *
 */
@Component
public class Parser7MicrowaveRadiation extends BaseCheckDataParser {

    // 目标值ID列表
    private Integer[] targetIds = new Integer[]{148, 149, 150, // 作业地点
            57, 58, 58, 59, 60, 61, 62, 63}; // excel列顺序

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Row 0 is never parsed, so a sheet of one row or less has nothing to convert.
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo = null;
        // Collects every error across all rows, each followed by "<br/>"; the checks do not stop
        // at the first failure.
        String exceptionMsg = "";
        List<CheckResult> list = new LinkedList<>();
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();// 为该检测点创建检测结果编号
            // Reset for each row; type1 is set at column 4 and read at column 5, so this depends
            // on column 4 being visited first.
            String type1 = "", type2 = "";
            for (int j = 0; j < row.size(); j++) {
                // Column 4's result gets a target id but is never added to the list; its text only
                // feeds type1.
                CheckResult result = new CheckResult();
                // 列4时跳过，其类型值并入列5
                if (j != 4) {
                    list.add(result);
                }
                result.setTargetId(targetIds[j]);// 设置检测目标ID
                result.setResultNo(resultNo);// 设置检测结果编号
                String value = (String) row.get(j);
                // 判断必填项
                if ((j == 3 || j == 4 || j == 5 || j == 6 || j == 10)
                        && (value == null || value.length() == 0)) {
                    // The reported row is i + 2, so data row index 1 appears as 第3行. A blank
                    // required cell skips all conversion for that column, and a blank column 4
                    // leaves type1 empty for column 5.
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    if (j == 4) {
                        type1 = getType1(value);
                    }
                    if (j == 5) {
                        type2 = getType2(value);
                        // E.g. column 4 "全身辐射" and column 5 "脉冲微波" give "1,2"; unrecognised text
                        // on either side becomes an empty part, as in ",2".
                        value = type1 + "," + type2;
                    }
                    if (j == 10) {
                        value = getJudgeResult(value);
                    }
                    if (j == 6 || j == 7 || j == 8 || j == 9) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");// 清除空格
                        }
                        // setRangeValue reports a malformed value by returning false; the message
                        // is recorded and the loop carries on.
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                    } else {
                        result.setCheckValue(value);// 设置检测目标对应的检测值
                    }
                }
            }
        }

        // Raised only after every row is scanned, so the message lists each bad cell and the
        // partly filled list is dropped.
        if (exceptionMsg.length() > 0) {
            // 检测项出现格式错误
            throw new ParseException(exceptionMsg);
        }

        return list;
    }

    /**
     * Maps the column 4 scope text to "1" or "2", and any other text to "". It is reached only
     * with a non-empty value, so the switch never sees null.
     */
    private String getType1(String value) {
        switch (value) {
            case "全身辐射":
                return "1";
            case "肢体局部辐射":
                return "2";
            default:
                return "";
        }
    }

    /**
     * Maps the column 5 wave kind text to "1" or "2", and any other text to "".
     */
    private String getType2(String value) {
        switch (value) {
            case "连续微波":
                return "1";
            case "脉冲微波":
                return "2";
            default:
                return "";
        }
    }
}

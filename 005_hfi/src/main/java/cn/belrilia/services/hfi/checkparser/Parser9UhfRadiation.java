/*
 * Turns each data row of the UHF radiation sheet into one CheckResult per column, with the target
 * id taken from targetIds by position and a per-row result number from snowFlake. Column 4 is
 * coded by getType, columns 5 to 7 are stored as ranges through setRangeValue, column 8 through
 * getJudgeResult, and the rest as plain check values. Errors are gathered across all rows and
 * thrown as one ParseException, so a list is returned only when no cell failed.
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
 * 超高频辐射--检测数据 解析器
 *
 */
@Component
public class Parser9UhfRadiation extends BaseCheckDataParser {

    // 目标值ID列表
    private Integer[] targetIds = new Integer[]{156, 157, 158, // 作业地点
            70, 71, 72, 73, 74, 75}; // excel列顺序


    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Row 0 is never parsed, so one row or less means no data.
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo = null;
        String exceptionMsg = "";
        List<CheckResult> list = new LinkedList<>();
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();// 为该检测点创建检测结果编号
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                // Added before validation; when any error is recorded, the exception at the end
                // discards the list.
                list.add(result);
                result.setTargetId(targetIds[j]);// 设置检测目标ID
                result.setResultNo(resultNo);// 设置检测结果编号
                String value = (String) row.get(j);
                // 判断必填项
                if (j >= 3 && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                    break;// 必填项不允许为空，必填项为空忽略该行，但需要记录该行出现的错误
                } else {
                    if (j == 4) {
                        // Column 4 text is replaced by its code and then stored as a plain check
                        // value.
                        value = getType(value);
                    }
                    if (j == 8) {
                        value = getJudgeResult(value);
                    }
                    if (j == 5 || j == 6 || j == 7) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");// 清除空格
                        }
                        // A false return from setRangeValue adds a message but lets the rest of
                        // the row be read.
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
        // Raised after all rows, so one exception carries every row's errors.
        if (exceptionMsg.length() > 0) {
            // 检测项出现格式错误
            throw new ParseException(exceptionMsg);
        }

        return list;
    }

    /**
     * Gives "1" for 连续波, "2" for 脉冲波 and "" otherwise; a blank column 4 breaks out before this, so
     * value is never null here.
     */
    private String getType(String value) {
        switch (value) {
            case "连续波":
                return "1";
            case "脉冲波":
                return "2";
            default:
                return "";
        }
    }
}

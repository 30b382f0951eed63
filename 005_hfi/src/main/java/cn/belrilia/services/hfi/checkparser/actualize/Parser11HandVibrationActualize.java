/*
 * Turns each data row of the hand vibration sheet into one CheckResult per column, with the target
 * id taken from targetIds by position and a per-row result number from snowFlake. Every column is
 * required. Columns 1 and 2 are stored as ranges through setRangeValue, column 3 through
 * getJudgeResult, and the rest as plain check values. Errors from all rows are collected and
 * thrown as one ParseException, so a list is returned only when every cell passed.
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
 * 手传振动--检测数据 解析器
 *
 */
@Component
public class Parser11HandVibrationActualize extends BaseCheckDataParser {

    // 目标值ID列表
    private Integer[] targetIds = new Integer[]{84, 85, 86, 87,
            164, 165, 166, 167}; // excel列顺序

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Row 0 is never parsed, so a sheet of one row or less yields an empty list.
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
                // The result is added before validation; if any error is recorded, the exception
                // at the end discards the list.
                list.add(result);
                result.setTargetId(targetIds[j]);// 设置检测目标ID
                result.setResultNo(resultNo);// 设置检测结果编号
                String value = (String) row.get(j);
                // 判断必填项
                if (value == null || value.length() == 0) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    if (j == 3) {
                        value = getJudgeResult(value);
                    }
                    if (j == 1 || j == 2) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");// 清除空格
                        }
                        // A false return from setRangeValue records a format error and the loop
                        // continues.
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
        // Thrown once after all rows, with one "<br/>"-terminated line per error.
        if (exceptionMsg.length() > 0) {
            // 检测项出现格式错误
            throw new ParseException(exceptionMsg);
        }
        return list;
    }
}

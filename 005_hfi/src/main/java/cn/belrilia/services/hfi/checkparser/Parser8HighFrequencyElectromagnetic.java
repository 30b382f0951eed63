/*
 * Turns each data row of the high-frequency electromagnetic sheet into one CheckResult per column,
 * with the target id taken from targetIds by position and a per-row result number from snowFlake.
 * Columns 4 to 7 are stored as ranges through setRangeValue, column 8 through getJudgeResult, and
 * the rest as plain check values. Errors are gathered across rows and thrown together as one
 * ParseException, so the list is returned only when every row passed.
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
 * 高频电磁场--检测数据 解析器
 *
 */
@Component
public class Parser8HighFrequencyElectromagnetic extends BaseCheckDataParser {

    // 目标值ID列表
    private Integer[] targetIds = new Integer[]{152, 153, 154, // 作业地点
            64, 65, 66, 67, 68, 69
    }; // excel列顺序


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
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();// 为该检测点创建检测结果编号
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                // The result is added before its value is checked; if any check fails, the
                // exception at the end discards the whole list.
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
                    if (j == 8) {
                        value = getJudgeResult(value);
                    }
                    if (j == 4 || j == 5 || j == 6 || j == 7) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");// 清除空格
                        }
                        // A false return from setRangeValue marks the cell as malformed; unlike a
                        // blank cell, this does not stop the row.
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行频率值格式不正确";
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

/*
 * Turns a UHF radiation sheet into check results, one per cell, skipping row 0 as the header and
 * giving each later row its own result number. Column 1's wave type is stored as a code, column 5
 * goes through getJudgeResult, and columns 2 to 4 are parsed as ranges. Every cell is required:
 * the first empty one records a message and ends that row. Messages from all rows are thrown
 * together as one ParseException after the last row.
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
 * 描述：
 * - parser9超高频辐射解析实现类
 */
@Component
public class Parser9UhfRadiationActualize extends BaseCheckDataParser {

    //模版表格各列对应的指标id
    private Integer[] targetIds = new Integer[]{70, 71, 72, 73, 74, 75, 156, 157, 158, 159};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> rows = sheetModel.getRows();
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        String exceptionMsg = "";
        //要返回的结果集
        List<CheckResult> list = new LinkedList<>();
        //超高频表格字段长度为10
        for (int i = 1; i < rows.size(); i++) {
            boolean success = true;
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                // After an empty cell, the rest of this row produces no results.
                if (!success) {
                    continue;
                }
                // Added before the empty check, so the cell that stops a row still leaves a result
                // without a value.
                list.add(result);
                result.setTargetId(targetIds[j]);
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                if (value == null || value.length() == 0) {
                    exceptionMsg = exceptionMsg + sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg = exceptionMsg + "<br/>";
                    success = false;
                    continue;
                }
                if (j == 1) {
                    // "连续波" becomes "1" and "脉冲波" becomes "2". Any other text becomes "" and
                    // raises no error.
                    value = getType(value);
                }
                if (j == 5) {
                    value = getJudgeResult(value);
                }
                // Spaces are stripped first. A setRangeValue failure adds a message but the row
                // goes on.
                if (j == 2 || j == 3 || j == 4) {
                    if (value != null) {
                        value = value.replaceAll(" ", "");
                    }
                    if (!setRangeValue(result, value)) {
                        exceptionMsg = exceptionMsg + sheetName + "第" + (i + 2) + "行格式不正确";
                        exceptionMsg = exceptionMsg + "<br/>";
                    }
                } else {
                    result.setCheckValue(value);
                }
            }
        }
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }
        return list;
    }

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

/*
 * Converts a fresh air check sheet into CheckResult records: one per cell, plus one derived result
 * per row. The supply range in column 2 and the head count in column 3 are kept in per-row locals.
 * When both parse, they are combined into an extra result for target 119 holding supply per
 * person. Every cell is required, and errors from all rows are thrown as one ParseException.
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

@Component
public class Parser16FreshAirActualize extends BaseCheckDataParser {

    /**
     * Entries follow the sheet's column order, so 117 comes before 116.
     */
    private Integer[] targetIds = new Integer[]{115, 117, 116, 118, 120, 184, 185, 186, 187};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> rows = sheetModel.getRows();
        // 第一行是标题行
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo = null;
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();
            // Both are reset for each row, so one row's values never feed another row's per-person
            // figure.
            String totalValue = "";//供风量
            String num = "";//人数
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[j]);
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                if (value == null || value.length() == 0) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                    continue;
                }
                if (j == 1) {
                    // Any answer other than 是 is stored as 2.
                    if ("是".equals(value)) {
                        value = "1";
                    } else {
                        value = "2";
                    }
                }
                if (j == 2) {
                    if (null != value) {
                        value = value.replaceAll(" ", "");
                    }
                    if (!setRangeValue(result, value)) {
                        exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                        exceptionMsg += "<br/>";
                    } else {
                        // This is the range midpoint; min 100 and max 200 give 150.0. No else
                        // branch follows, so the range text is also stored as the check value
                        // below.
                        totalValue = (Double.parseDouble(result.getCheckValueMin()) + Double.parseDouble(result.getCheckValueMax())) / 2 + "";
                    }
                }

                if (j == 3) {
                    try {
                        // This only checks that the count parses. On failure num stays empty, so
                        // no per-person result is added for the row.
                        Double.parseDouble(value);
                        num = value;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        exceptionMsg += sheetName + "人数必须是数字";
                        exceptionMsg += "<br/>";
                        continue;
                    }
                }

                if (j == 4) {
                    value = getJudgeResult(value);
                }
                result.setCheckValue(value);
            }
            // Both values are needed; a missing or failed range or count skips target 119 for this
            // row.
            if (totalValue.length() > 0 && num.length() > 0) {
                CheckResult result = new CheckResult();
                result.setTargetId(119);
                result.setResultNo(resultNo);
                // Two decimals, so 150.0 / 3 gives 50.00. This result goes after the row's cell
                // results.
                result.setCheckValue(String.format("%.2f", Double.parseDouble(totalValue) / Double.parseDouble(num)));
                list.add(result);
            }
        }
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }
        return list;
    }
}

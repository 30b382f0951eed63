/*
 * Converts each data row of the fresh-air sheet, after one header, into one CheckResult per cell
 * and, when possible, one derived result with target id 119. Column 4 becomes 1 for 是 and 2 for
 * anything else, and column 5 is a range whose midpoint is kept. Column 6 is a head count that
 * must parse as a number, and column 7 is a judgement. The derived value is the midpoint divided
 * by the count, to two decimals. Errors from every row are gathered and thrown as one
 * ParseException.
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

@Component
public class Parser16FreshAir extends BaseCheckDataParser {

    //对应的检测对象id
    private Integer[] targetIds = new Integer[]{187, 184, 185, 115,
            117, 116, 118, 120};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel,
                                            ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> rows = sheetModel.getRows();
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> list = new LinkedList<CheckResult>();
        String exceptionMsg = "";
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();
            // Reset for each row, so a midpoint or count from an earlier row is never reused.
            String totalValue = "";
            String num = "";
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                list.add(result);
                //检测对象id
                result.setTargetId(targetIds[j]);
                //检测结果编号
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                // Columns 3 to 7 are all required; an empty one skips every step below for that
                // cell.
                if (j >= 3 && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    if (j == 4) {
                        // Any text other than 是 becomes 2.
                        if ("是".equals(value)) {
                            value = "1";
                        } else {
                            value = "2";
                        }
                    }
                    if (j == 5) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        // There is no continue here, unlike the sibling parsers, so the range cell
                        // also gets the raw text as its check value below.
                        if (!this.setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        } else {
                            // The midpoint comes from the min and max read back from the result
                            // after setRangeValue succeeds. For example, min 20 and max 30 give
                            // "25.0".
                            totalValue = (Double.parseDouble(result.getCheckValueMin()) + Double.parseDouble(result.getCheckValueMax())) / 2 + "";
                        }
                    }
                    if (j == 6) {
                        try {
                            // This only checks that the count is numeric. On failure the cell gets
                            // no check value, num stays empty, and the message carries no row
                            // number.
                            Double.parseDouble(value);
                            num = value;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            exceptionMsg += sheetName + "人数必须是数字";
                            exceptionMsg += "<br/>";
                            continue;
                        }
                    }
                    //判定结果
                    if (j == 7) {
                        value = this.getJudgeResult(value);
                    }
                    //设置检测计算结果
                    result.setCheckValue(value);
                }
            }
            //缺少取值或人数时无法计算，错误信息已记录
            if (!totalValue.isEmpty() && !num.isEmpty()) {
                // Added after the row's cells, so it is the last result of each row. For example,
                // midpoint "25.0" and count "4" give "6.25".
                CheckResult result = new CheckResult();
                result.setTargetId(119);
                result.setResultNo(resultNo);
                result.setCheckValue(String.format("%.2f", Double.parseDouble(totalValue) / Double.parseDouble(num)));
                list.add(result);
            }
        }

        // Any recorded error discards the results of the whole sheet.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }
        return list;
    }
}

/*
 * Converts biological-factor sheet rows into one CheckResult per cell, starting at row 2 after two
 * header rows. It picks one of two target-id tables by the standard id in param (1 or 2). A
 * missing required cell or a failed factor lookup stops the rest of that row, while range-format
 * errors do not. Columns 5 to 7 hold optional range values with a unit in parentheses, and a row
 * with none of them filled is rejected. All messages are joined and thrown together with the
 * NO_FACTOR code.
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
public class Parser13Biology extends BaseCheckDataParser {
    //对应的检测对象id
    private Integer[] odlTargetIds = new Integer[]{172, 173, 174, 97, 98,
            99, 101, 102, 194, 104};

    private Integer[] newTargetIds = new Integer[]{172, 173, 174, 97, 98,
            100, 101, 103, 194, 104};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel,
                                            ImportCheckParamBo param) throws ParseException {
        // The table is chosen on each call, so the same component serves both standards.
        Integer[] targetIds = null;
        if (param.getStandardId().equals(1L)) {
            //旧国标
            targetIds = odlTargetIds;
        } else if (param.getStandardId().equals(2L)) {
            //新国标
            targetIds = newTargetIds;
        }
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> rows = sheetModel.getRows();
        // Two header rows are expected, so data starts at index 2 and a sheet of two rows or fewer
        // counts as empty.
        if (rows.size() <= 2) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> list = new LinkedList<CheckResult>();
        String exceptionMsg = "";
        for (int i = 2; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();
            int n = 0;
            // Marks a row cut short by a required-field or lookup error, so the empty-result check
            // below does not add a second message for that row.
            boolean rowAborted = false;
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                list.add(result);
                //检测对象id
                result.setTargetId(targetIds[j]);
                //检测结果编号
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                // Columns 3, 4 and 9 are required. The break skips only the remaining columns of
                // this row, and the outer loop goes on to the next row.
                if ((j == 3 || j == 4 || j == 9) && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                    rowAborted = true;
                    break;
                }
                //生物因素
                if (j == 4) {
                    try {
                        // The lookup needs the import params. Its error message is appended as it
                        // is, without the sheet-name and row prefix.
                        value = this.getFactorIdValue(value, "生物因素", param);
                    } catch (ParseException e) {
                        exceptionMsg += e.getMessage();
                        exceptionMsg += "<br/>";
                        rowAborted = true;
                        break;
                    }
                }
                //判定结果
                if (j == 9) {
                    value = this.getJudgeResult(value);
                }
                //单位
                if (j == 5 || j == 6 || j == 7) {
                    // Empty cells in these columns get neither a check value nor a range, and they
                    // do not count toward n.
                    if (value != null && !value.isEmpty()) {
                        //检测值
                        n++;
                        if (value.contains("(") && value.contains(")")) {
                            // The unit runs from after the first "(" to just before the last
                            // character, so "0.5(mg/m3)" gives "mg/m3". The full text, unit
                            // included, then goes to setRangeValue.
                            String unit = value.substring(value.indexOf("(") + 1, value.length() - 1);
                            result.setUnit(unit);
                        }
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        boolean setRangeValue = this.setRangeValue(result, value);
                        if (!setRangeValue) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                    }
                } else {
                    //设置检测计算结果
                    result.setCheckValue(value);
                }
            }
            //整行读完，检测结果为空
            if (!rowAborted && n == 0) {
                // Rejects a row whose three value columns are all empty.
                exceptionMsg += sheetName + "第" + (i + 2) + "行检测结果不能为空";
                exceptionMsg += "<br/>";
            }
        }
        if (exceptionMsg.length() > 0) {
            // The NO_FACTOR code is used for every kind of error collected here, not only for
            // factor lookups.
            throw new ParseException(ParseException.NO_FACTOR, exceptionMsg);
        }
        return list;
    }

}

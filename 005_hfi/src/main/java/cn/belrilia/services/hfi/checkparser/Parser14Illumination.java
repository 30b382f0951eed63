/*
 * Maps each data row of the illumination sheet, after one header row, to one CheckResult per cell,
 * with targetIds[j] for column j and a snowflake id shared by the row. Every column from 3 on is
 * required. Column 4 is read as a range through setRangeValue, column 5 is coded with
 * getJudgeResult, and the rest are stored as plain check values. Errors from all rows are gathered
 * into one <br/>-separated message and thrown together, so a sheet with any error returns nothing.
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
public class Parser14Illumination extends BaseCheckDataParser {

    //对应的检测对象id
    private Integer[] targetIds = new Integer[]{176, 177, 178, 105, 106, 107};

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
            for (int j = 0; j < row.size(); j++) {

                CheckResult result = new CheckResult();
                list.add(result);
                //检测对象id
                result.setTargetId(targetIds[j]);
                //检测结果编号
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                // j >= 3 covers columns 3, 4 and 5; an empty required cell is neither coded nor
                // stored.
                if (j >= 3 && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    //判定结果
                    if (j == 5) {
                        value = this.getJudgeResult(value);
                    }
                    if (j == 4) {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        // Spaces are removed before range parsing; a false return records a format
                        // error for this row.
                        boolean setRangeValue = this.setRangeValue(result, value);
                        if (!setRangeValue) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                        // The continue keeps the range result from also getting the raw text as
                        // its check value.
                        continue;
                    }
                    //设置检测计算结果
                    result.setCheckValue(value);
                }
            }
        }

        // Any recorded error discards the results of the whole sheet.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }
        return list;
    }
}

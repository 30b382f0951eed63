/*
 * Turns a microwave radiation sheet into check results: row 0 is skipped as the header, and each
 * later row gets one shared result number and one result per column, whose target id comes from
 * targetIds at the same index. Column 1 gets no result of its own, because its coded type is
 * joined with column 2's into one value. Problems are collected for the whole sheet as
 * "<br/>"-separated messages. They are raised together as one ParseException only after every row
 * is read, so no list is returned if any row fails.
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
 * - parser7微波辐射解析实现类
 */
@Component
public class Parser7MicrowaveRadiationActualize extends BaseCheckDataParser {

    //模版表格各列对应的指标id
    private Integer[] targetIds = new Integer[]{57, 58, 58, 59, 60, 61, 62, 63, 148, 149, 150, 151};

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
        //微波辐射表格字段长度为12
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            // A new id for each row, so every result from one row shares it.
            resultNo = snowFlake.nextId();
            //微波辐射检测类型1
            String type1 = "";
            //微波辐射检测类型2
            String type2 = "";
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                //微波辐射类型合并成一列
                if (j != 1) {
                    // The result is listed before its value is checked, so a result whose required
                    // cell is empty stays in the list without a value.
                    list.add(result);
                }
                // Rows must have at most 12 cells, since j indexes targetIds directly.
                result.setTargetId(targetIds[j]);
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                // Columns 0, 1, 2, 3 and 7 are required. The message's row number is i + 2.
                if (j == 0 || j == 1 || j == 2 || j == 3 || j == 7) {
                    if (value == null || value.length() == 0) {
                        exceptionMsg = exceptionMsg + sheetName + "第" + (i + 2) + "行必填项不能为空";
                        exceptionMsg = exceptionMsg + "<br/>";
                        continue;
                    }
                }
                if (j == 1) {
                    type1 = getType1(value);
                }
                if (j == 2) {
                    type2 = getType2(value);
                    // For example, column 1 "全身辐射" with column 2 "脉冲微波" gives "1,2". Unmatched
                    // text maps to "" without an error, so an unknown column 2 gives "1,".
                    value = type1 + "," + type2;
                }
                if (j == 7) {
                    value = getJudgeResult(value);
                }
                //这几列的格式一样，所以放到一起设置
                if (j == 3 || j == 4 || j == 5 || j == 6) {
                    if (value != null) {
                        value = value.replaceAll(" ", "");
                    }
                    // A false return adds a format message, but the row is still read to its end.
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

/*
 * Converts a biology check sheet into CheckResult records, choosing the column-to-target mapping
 * from the import's standard id. Data starts at the third row. Each row gets one snowflake result
 * number, and each cell gets one result. An empty required cell or an unresolvable factor name
 * abandons the rest of that row. Errors from all rows are joined and thrown as one ParseException
 * carrying the NO_FACTOR code.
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
public class Parser13BiologyActualize extends BaseCheckDataParser {

    /**
     * Used for standard id 1. It differs from newTargetIds only at positions 2 and 4 (99 vs 100,
     * 102 vs 103).
     */
    private Integer[] odlTargetIds = new Integer[]{97, 98, 99, 101, 102, 104, 172, 173, 174, 175};

    private Integer[] newTargetIds = new Integer[]{97, 98, 100, 101, 103, 104, 172, 173, 174, 175};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        Integer[] targetIds = null;

        // The standard id must be 1 or 2; any other value leaves targetIds null, and the first
        // targetIds[j] access then fails.
        if (param.getStandardId().equals(1L)) {
            targetIds = odlTargetIds;
        } else if (param.getStandardId().equals(2L)) {
            targetIds = newTargetIds;
        }
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> rows = sheetModel.getRows();
        // 前两行是标题行
        if (rows.size() <= 2) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";

        for (int i = 2; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = snowFlake.nextId();
            // n counts non-empty result cells in columns 2 to 4. j is declared outside the loop so
            // the check after the loop can tell whether the row ran to its end or stopped at a
            // break.
            int n = 0;
            int j = 0;
            for (; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[j]);
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                // Columns 0, 1 and 5 are required. Here an empty one ends the row with break, so
                // later cells get no result.
                if ((j == 0 || j == 1 || j == 5) && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                    break;
                }
//                1、 影响因素存在多个时，直接传中文名称至服务器，传至服务器后，服务器会根据导入时的检测
//                类别，匹配到影响因素id
                if (j == 1) {
                    // The factor name is resolved against 生物因素 and param. The resolver's own
                    // message is reported, and the row stops.
                    try {
                        value = getFactorIdValue(value, "生物因素", param);
                    } catch (ParseException e) {
                        exceptionMsg += e.getMessage();
                        exceptionMsg += "<br/>";
                        break;
                    }
                }
                if (j == 5) {
                    value = getJudgeResult(value);
                }
                if (j == 2 || j == 3 || j == 4) {
                    if (null != value && !value.isEmpty()) {
                        n++;
                        if (value.contains("(") && value.contains(")")) {
                            // The unit runs from just after the first ( up to the next-to-last
                            // character. So 200(CFU/m3) gives CFU/m3 when ) ends the text.
                            String unit = value.substring(value.indexOf("(") + 1, value.length() - 1);
                            result.setUnit(unit);
                        }
                        if (null != value) {
                            value = value.replaceAll(" ", "");
                        }
                        // An empty result cell skips this step and keeps no value, which is why n
                        // exists.
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                    }
                } else {
                    result.setCheckValue(value);
                }
            }
            // 仅在整行解析完成（未中断）时检查检测结果是否为空
            if (j >= row.size() && n == 0) {
                exceptionMsg += sheetName + "第" + (i + 2) + "行检测结果不能为空";
                exceptionMsg += "<br/>";
            }
        }
        if (exceptionMsg.length() > 0) {
            throw new ParseException(ParseException.NO_FACTOR, exceptionMsg);
        }
        return list;
    }
}

/*
 * Turns a hand-vibration sheet into CheckResult records, one group per data row with a shared
 * snowflake resultNo, taking each cell's target from targetIds by column index. Problems are
 * collected instead of thrown at once, so one ParseException lists every blank or malformed cell,
 * separated by <br/>.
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
 * 手传振动
 */
@Component
public class Parser11HandVibration extends BaseCheckDataParser {

    /**
     * A row may have at most seven cells, one per entry; a longer row throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[] targetIds = new Integer[] { 164, 165, 166, 84, 85, 86, 87 };

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo =null;
        String exceptionMsg = "";
        List<CheckResult> list = new LinkedList<>();
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            resultNo = (Long) snowFlake.nextId();
            for (int j = 0; j < row.size(); j++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[j]);
                result.setResultNo(resultNo);
                String value = row.get(j);
                // Columns 0 to 2 may be blank; a blank required cell still leaves its empty record
                // in the list but gets no value.
                if (j >= 3 && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                    continue;
                }
                if (j == 6) {
                    value = getJudgeResult(value);
                }
                // Columns 4 and 5 are range readings read after spaces are removed, e.g. "≤2.5"
                // gives type 3 with min and max "2.5".
                if (j == 4 || j== 5) {
                    if(value!=null) value = value.replaceAll(" ", "");
                    if(!setRangeValue(result,value)) {
                        exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                        exceptionMsg += "<br/>";
                    }
                }else {
                    result.setCheckValue(value);
                }
            }
        }
        if(exceptionMsg.length()>0) throw new ParseException(exceptionMsg);
        return list;
    }
}

/*
 * Parses a power-frequency electric field sheet into one CheckResult per cell, with a result
 * number shared by each row. Data starts at row index 1, and every column is required. Column 3
 * goes through getJudgeResult, columns 1 and 2 are range values, and the rest are stored as text.
 * All errors are joined and thrown once every row is read.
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
 * 工频电场解析
 */
@Component
public class Parser6PowerFrequencyActualize extends BaseCheckDataParser {

    /**
     * Column i takes entry i, so a row can have up to 8 cells.
     */
    private Integer[] targetIds = new Integer[]{53, 54, 55, 56, 144, 145, 146, 147};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo importCheckParamBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Only row 0 is skipped; a sheet of one row or none gives an empty list.
        if (rows.size() <= 1) {
            //无检测数据
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        Long resultNo = null;
        List<CheckResult> list = new LinkedList<>();
        String exceptionMsg = "";
        for (int j = 1; j < rows.size(); j++) {
            RowModel row = rows.get(j);
            // All cells of one row share this result number.
            resultNo = snowFlake.nextId();

            for (int i = 0; i < row.size(); i++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[i]);
                result.setResultNo(resultNo);

                String value = (String) row.get(i);

                // Any blank cell is reported, and the rest of the row is still parsed.
                if (value == null || value.length() == 0) {
                    exceptionMsg += sheetName + "第" + (j + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
					//判定结果
					if (i == 3) {
						value = getJudgeResult(value);
					}

                    // Columns 1 and 2 go through setRangeValue after spaces are stripped; a
                    // rejected one adds a format message.
                    if (i != 1 && i != 2) {
                        result.setCheckValue(value);
                    } else {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                    }
                }
            }
        }

        // A single exception carries every collected message, so no partial list is returned.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }

        return list;
    }

}

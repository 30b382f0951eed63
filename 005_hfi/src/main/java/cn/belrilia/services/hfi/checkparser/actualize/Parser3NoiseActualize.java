/*
 * Parses a noise sheet into one CheckResult per cell, with a result number shared by each row.
 * Data starts at row index 1, so only row 0 is skipped. Column 1 is mapped to a type code by
 * getNoiseType, column 8 goes through getJudgeResult, and columns 2 to 7 are range values counted
 * toward the non-empty check. Errors do not skip the rest of a row, so one row can produce several
 * messages; all are thrown together after the last row.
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
 * 噪声解析
 */
@Component
public class Parser3NoiseActualize extends BaseCheckDataParser {

    /**
     * Entry i is the target id of column i, so a row may have at most 13 cells; the same ids serve
     * every standard.
     */
    private Integer[] targetIds = new Integer[]{24, 25, 26, 27, 28, 29, 30, 31, 32, 132, 133, 134, 135};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo importCheckParamBo) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Only row 0 is skipped, so a sheet of one row or none returns an empty list.
        if (rows.size() <= 1) {
            //无检测数据
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        int colNum;
        String exceptionMsg = "";
        List<CheckResult> list = new LinkedList<>();
        for (int j = 1; j < rows.size(); j++) {
            RowModel row = rows.get(j);
            resultNo = snowFlake.nextId();

            colNum = 0;
            //噪声类型
            String type = "1";
            for (int i = 0; i < row.size(); i++) {
                CheckResult result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[i]);
                result.setResultNo(resultNo);

                String value = (String) row.get(i);

                // Columns 0, 1 and 8 are required, which also keeps a null out of the switch in
                // getNoiseType.
                if ((i == 0 || i == 1 || i == 8) && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (j + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    //噪声类型
                    if (i == 1) {
                        value = getNoiseType(value);
                        // An unknown label maps to an empty string and is reported, yet the rest
                        // of the row is still parsed.
                        if (value.isEmpty()) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                        type = value;
                    }

                    //判定结果
                    if (i == 8) {
                        value = getJudgeResult(value);
                    }

                    // Columns 0, 1 and 8 store their converted text directly; columns 2 to 7 go
                    // through setRangeValue after spaces are stripped.
                    if (i < 2 || i > 7) {
                        result.setCheckValue(value);
                    } else {
                        if (value != null) {
                            value = value.replaceAll(" ", "");
                        }
                        //噪声
                        if (!setRangeValue(result, value)) {
                            exceptionMsg += sheetName + "第" + (j + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        } else {
                            // Only a range value that was accepted and is non-empty counts toward
                            // colNum.
                            if (!value.isEmpty()) {
                                colNum++;
                            }
                        }
                    }
                }
            }

            // For example a row with columns 2 to 7 all blank keeps colNum at 0 and is reported.
            if (colNum == 0) {
                exceptionMsg += sheetName + "第" + (j + 2) + "行检测结果不能为空";
                exceptionMsg += "<br/>";
            }
        }

        if (exceptionMsg.length() > 0) {
            // This parser passes ParseException.NULL along with the joined message.
            throw new ParseException(ParseException.NULL,exceptionMsg);
        }

        return list;
    }

    /**
     * 噪音类型
     * @param value
     */
    private String getNoiseType(String value){
        // Maps the four type labels to codes "1" to "4". Any other label becomes "", which the
        // caller reports as a format error.
        switch (value){
            case"个体":
                value = "1";break;
            case"场所-稳态噪声":
                value = "2";break;
            case"场所-非稳态噪声":
                value = "3";break;
            case"场所-脉冲噪声":
                value = "4";break;
            default:value="";break;
        }
        return value;
    }
}

/*
 * Turns each data row of the laser radiation sheet into one CheckResult per cell. Each result gets
 * targetIds[j] for its column j and a snowflake id shared by the whole row, and row 0 is skipped
 * as a header. Required-field and format errors from all rows are gathered into one
 * <br/>-separated message, and if there are any a ParseException is thrown, so a sheet with any
 * error returns no list. Exposure site and laser type are mapped to numeric codes. Power and
 * energy columns get a range type and a comma-joined numeric form, and columns 5 and 7 are written
 * as ranges.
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
public class Parser12LaserRadiation extends BaseCheckDataParser {

    //对应的检测对象id
    private Integer[] targetIds = new Integer[]{168, 169, 170, 88, 89, 90, 91,
            92, 93, 94, 95, 96};

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel,
                                            ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);
        List<RowModel> rows = sheetModel.getRows();
        // A sheet holding only the header row, or nothing, yields an empty list rather than an
        // error.
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }
        Long resultNo = null;
        List<CheckResult> list = new LinkedList<CheckResult>();
        String exceptionMsg = "";
        for (int i = 1; i < rows.size(); i++) {
            RowModel row = rows.get(i);
            // Every cell of one row shares this number, which groups those cells as one check
            // record.
            resultNo = snowFlake.nextId();
            for (int j = 0; j < row.size(); j++) {

                // The result is added before any validation, so cells that fail a check are still
                // in the list; since any error throws at the end, this list is only returned when
                // every cell passed.
                CheckResult result = new CheckResult();
                list.add(result);
                //检测对象id
                result.setTargetId(targetIds[j]);
                //检测结果编号
                result.setResultNo(resultNo);
                String value = (String) row.get(j);
                // Columns 3 to 7 and 11 are required. For example, an empty cell at j=5 records an
                // error and skips all coding and storing for that cell; the reported row number is
                // i + 2.
                if ((j >= 3 && j <= 7 || j == 11) && (value == null || value.length() == 0)) {
                    exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
                    exceptionMsg += "<br/>";
                } else {
                    //曝光部位
                    if (j == 4) {
                        value = this.getTouchType(value);
                    }
                    //激光器类型
                    if (j == 6) {
                        value = this.getLightType(value);
                    }
                    //输出功率和输出能量
                    if (j >= 8 && j <= 10) {
                        //设置取值范围分类
                        if (value != null && !value.isEmpty()) {
                            // The range type is chosen from the first character alone, so "<..."
                            // passes "<"; an empty optional cell defaults to type 1.
                            result.setCheckValueRangeType(this.getRangeType(value
                                    .substring(0, 1)));
                        } else {
                            result.setCheckValueRangeType(1);
                        }
                        //数值格式处理
                        try {
                            // If normalising fails, the error is recorded but the raw text is
                            // still stored as the check value below.
                            value = this.parseValue(value);
                        } catch (ParseException e) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确：" + value;
                            exceptionMsg += "<br/>";
                        }
                    }
                    //判定结果
                    if (j == 11) {
                        // The judgement column is coded through the shared getJudgeResult before
                        // it is stored.
                        value = this.getJudgeResult(value);
                    }
                    //激光类别
                    if (j == 5 || j == 7) {
                        if (value != null) {
                            // Spaces are removed before range parsing; a null value is passed on
                            // to setRangeValue as it is.
                            value = value.replaceAll(" ", "");
                        }
                        // Columns 5 and 7 skip setCheckValue.
                        boolean setRangeValue = this.setRangeValue(result, value);
                        if (!setRangeValue) {
                            exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
                            exceptionMsg += "<br/>";
                        }
                        continue;
                    }
                    //设置检测计算结果
                    result.setCheckValue(value);
                }
            }
        }

        // Errors from all rows are reported together, and any error discards the results of the
        // whole sheet.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }
        return list;
    }

    /**
     * 获取曝光类型
     */
    private String getTouchType(String value) {
        String typeValue = "1";
        // Columns 4 and 6 are required, so no null or empty value reaches these switches. Any text
        // other than 皮肤 maps to "1".
        switch (value) {
            //眼睛
            case "眼睛":
                typeValue = "1";
                break;
            //皮肤
            case "皮肤":
                typeValue = "2";
                break;
            default:
                break;
        }
        return typeValue;
    }

    /**
     * 获取激光器类型
     */
    private String getLightType(String value) {
        // Unlike getTouchType, text that matches no case yields an empty code instead of a
        // default.
        String typeValue = "";
        switch (value) {
            case "紫外线":
                typeValue = "1";
                break;
            case "可见光":
                typeValue = "2";
                break;
            case "红外线":
                typeValue = "3";
                break;
            case "远红外线":
                typeValue = "4";
                break;
            default:
                break;
        }
        return typeValue;
    }

    /**
     * 处理数据格式
     *
     * @throws ParseException
     */
    private String parseValue(String value) throws ParseException {
        // Empty optional cells are returned unchanged, so they raise no format error.
        if (value == null || value.isEmpty()) {
            return value;
        }
        // At most one leading sign is dropped, namely the first prefix that matches.
        if (value.startsWith("<")) {
            value = value.substring(1);
        } else if (value.startsWith("-")) {
            value = value.substring(1);
        } else if (value.startsWith("＜")) {
            value = value.substring(1);
        } else if (value.startsWith("≤")) {
            value = value.substring(1);
        }
        // Keeps the first character, which must parse as a digit, then the text after the first ^
        // up to ~, the text after ~ up to the last *, and the text after the last ^. For example,
        // "1*10^2~3*10^4" becomes "1,2,3,4". Any exception in these steps is rethrown as a
        // ParseException carrying the value without its prefix.
        try {
            String newValue = "";
            newValue += value.substring(0, 1);
            Integer.parseInt(newValue);
            newValue += ",";
            newValue += value.substring(value.indexOf("^") + 1, value.indexOf("~"));
            newValue += ",";
            newValue += value.substring(value.indexOf("~") + 1, value.lastIndexOf("*"));
            newValue += ",";
            newValue += value.substring(value.lastIndexOf("^") + 1);
            return newValue;
        } catch (Exception e) {
            throw new ParseException("数据格式不正确:" + value);
        }
    }
}

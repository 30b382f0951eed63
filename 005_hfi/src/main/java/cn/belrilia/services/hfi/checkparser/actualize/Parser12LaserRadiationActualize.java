/*
 * Converts a laser radiation check sheet into CheckResult records. Each data row after the header
 * gets one snowflake result number, and each of its cells becomes one result whose target id is
 * taken from targetIds by column position. Columns are validated and converted one by one. Errors
 * from every row are gathered into a single message separated by <br/>, and if any exist one
 * ParseException is thrown instead of returning the list.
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
public class Parser12LaserRadiationActualize extends BaseCheckDataParser {

	/**
	 * Column j of a row maps to targetIds[j], so a row must have no more than 13 cells.
	 */
	private Integer[] targetIds = new Integer[] { 88, 89, 90, 91, 92, 93, 94, 95, 96, 168, 169, 170, 171 };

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
			// The same id goes on every result from this row, which groups the row's cells
			// together.
			resultNo = snowFlake.nextId();
			for (int j = 0; j < row.size(); j++) {
				CheckResult result = new CheckResult();
				list.add(result);
				result.setTargetId(targetIds[j]);
				result.setResultNo(resultNo);
				String value = (String) row.get(j);
				// Columns 0 to 4 and 8 are required. An empty one is reported, and its result
				// stays in the list with only the target and result number set. This check also
				// keeps null out of the string switches in getTouchType and getLightType.
				if (((j <= 4) || (j == 8)) && (value == null || value.length() == 0)) {
					exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
					exceptionMsg += "<br/>";
					continue;
				}
				if (j == 1) {
					value = getTouchType(value);
				}
				if (j == 3) {
					value = getLightType(value);
				}
				// Columns 5 to 7 take their range type from the first character, or 1 when the
				// cell is blank. If parseValue fails, the error is recorded and the original text
				// is stored as the check value.
				if ((j >= 5) && (j <= 7)) {
					if ((value != null) && !value.isEmpty())
						result.setCheckValueRangeType(getRangeType(value.substring(0, 1)));
					else
						result.setCheckValueRangeType(1);
					try {
						value = parseValue(value);
					} catch (ParseException e) {
						exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确：" + value;
						exceptionMsg += "<br/>";
					}
				}
				if (j == 8) {
					value = getJudgeResult(value);
				}
				if (j == 2 || j == 4) {
					if (null != value) {
						value = value.replaceAll(" ", "");
					}
					if (!setRangeValue(result, value)) {
						exceptionMsg += sheetName + "第" + (i + 2) + "行格式不正确";
						exceptionMsg += "<br/>";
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

	/**
	 * Any text other than 皮肤 maps to 1.
	 */
	private String getTouchType(String value) {
		switch (value) {
		case "皮肤":
			return "2";
		default:
			return "1";
		}
	}

	private String getLightType(String value) {
		switch (value) {
		case "紫外线":
			return "1";
		case "可见光":
			return "2";
		case "红外线":
			return "3";
		case "远红外线":
			return "4";
		default:
			return "";
		}
	}

	// 1*10^-18~ 1*10^-17*7.35*10^-18
	private String parseValue(String value) throws ParseException {
		// Blank input comes back unchanged. Otherwise one leading <, -, ＜ or ≤ is stripped and the
		// text is rebuilt as four comma-joined parts: first digit, first exponent, second mantissa
		// and second exponent.
		if (value == null || value.isEmpty()) {
			return value;
		}
		if (value.startsWith("<") || value.startsWith("-") || value.startsWith("＜") || value.startsWith("≤")) {
			value = value.substring(1);
		}
		try {
			String newValue = "";
			newValue += value.substring(0, 1);
			// Parsing only the first character rejects any value that does not start with a digit.
			Integer.parseInt(newValue);
			newValue += ",";
			// For 1*10^-18~7.35*10^-17 the result is 1,-18,7.35,-17. If ^, ~ or * is missing,
			// substring fails, and that failure is rethrown below as ParseException.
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

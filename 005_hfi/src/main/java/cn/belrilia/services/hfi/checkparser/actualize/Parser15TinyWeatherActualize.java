/*
 * Converts a microclimate check sheet into CheckResult records. After one header row, each cell
 * becomes one result, with its target id taken from targetIds by column and one snowflake result
 * number shared across the row. Range columns are parsed into min and max, judge columns are
 * mapped, and everything else is stored as text. Errors from all rows are joined and thrown as one
 * ParseException.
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
public class Parser15TinyWeatherActualize extends BaseCheckDataParser {

	/**
	 * A row may have at most eleven cells.
	 */
	private Integer[] targetIds = new Integer[] { 108, 109, 110, 111, 112, 113, 114, 180, 181, 182, 183 };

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
			resultNo = snowFlake.nextId();
			for (int j = 0; j < row.size(); j++) {
				CheckResult result = new CheckResult();
				list.add(result);
				result.setTargetId(targetIds[j]);
				result.setResultNo(resultNo);
				String value = (String) row.get(j);
				// Only column 0 is required; other blank cells still go through the conversions
				// below.
				if (j == 0 && (value == null || value.length() == 0)) {
					exceptionMsg += sheetName + "第" + (i + 2) + "行必填项不能为空";
					exceptionMsg += "<br/>";
					continue;
				}
				// Columns 1, 3 and 5 hold ranges, each followed by its judge result in 2, 4 and 6.
				// Column 0 and columns from 7 on are stored as text.
				if (j == 2 || j == 4 || j == 6) {
					value = getJudgeResult(value);
				}
				if (j == 1 || j == 3 || j == 5) {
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
}

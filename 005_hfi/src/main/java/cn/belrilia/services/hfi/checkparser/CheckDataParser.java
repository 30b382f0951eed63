/*
 * Contract for turning one sheet into CheckResult records, given import parameters and a map from
 * factor name to factor id.
 */
package cn.belrilia.services.hfi.checkparser;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.List;
import java.util.Map;

/**
 * 检测数据解析为检测结果
 */
public interface CheckDataParser {

    public List<CheckResult> parseData(SheetModel sheetModel, ImportCheckParamBo param, Map<String, String> factorNameToIdMap) throws ParseException;
}

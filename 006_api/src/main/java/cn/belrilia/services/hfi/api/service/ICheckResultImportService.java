/*
 * Declares import of check results from a parsed ExcelModel with parameters in an
 * ImportCheckParamBo; both methods may throw the project's ParseException.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.util.common.excel.model.ExcelModel;

public interface ICheckResultImportService {
    /**
     * 导入excel表格数据
     * @param excelModel
     * @param bo
     * @throws ParseException
     */
    void importResult(ExcelModel excelModel, ImportCheckParamBo bo) throws ParseException;

    /**
     * Takes the same inputs as importResult plus a type string.
     */
    void importResultActualize(ExcelModel excelModel, ImportCheckParamBo bo, String type) throws ParseException;
}

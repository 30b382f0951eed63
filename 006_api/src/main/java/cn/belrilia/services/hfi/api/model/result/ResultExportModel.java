/*
 * Carries an Apache POI HSSF workbook, the .xls format, as a single result object.
 */
package cn.belrilia.services.hfi.api.model.result;

import java.io.Serializable;

import lombok.Data;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

@Data
public class ResultExportModel implements Serializable {
    private HSSFWorkbook hwk;

}

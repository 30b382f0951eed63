// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common.excel.model;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cell texts of a workbook, sheet by sheet in workbook order.
 */
@Data
public class ExcelModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SheetModel> sheets = new ArrayList<>();
}

// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common.excel.model;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cell texts of one sheet: rows holds the rows from the top (the header rows first), rows2 the
 * same rows each with its row number in the sheet, for messages that name the row.
 */
@Data
public class SheetModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sheetName;

    private List<RowModel> rows = new ArrayList<>();

    private List<RowModel2> rows2 = new ArrayList<>();
}

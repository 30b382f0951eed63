// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common.excel.model;

import java.util.ArrayList;

/**
 * The cell texts of one sheet row, left to right; an empty cell is null or "".
 */
public class RowModel extends ArrayList<String> {

    private static final long serialVersionUID = 1L;
}

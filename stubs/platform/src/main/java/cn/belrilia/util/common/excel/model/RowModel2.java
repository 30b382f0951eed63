// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common.excel.model;

import lombok.Data;

import java.io.Serializable;

/**
 * One sheet row with its row number as the sheet shows it (from 1).
 */
@Data
public class RowModel2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer rowNum;

    private RowModel col;
}

// Stand-in for the maker's framework library (cn.belrilia.common.framework), which no registry serves.
package cn.belrilia.common.framework.jqgrid;

import lombok.Data;

import java.io.Serializable;

/**
 * Paging and sorting request of a jqGrid table: page number, rows per page, sort column and order.
 * A total of -1 means the count query is skipped.
 */
@Data
public class JqGridParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer page = 1;

    private Integer rows = 10;

    private String sidx;

    private String sord;

    private Integer total;
}

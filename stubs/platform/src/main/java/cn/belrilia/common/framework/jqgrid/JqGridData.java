// Stand-in for the maker's framework library (cn.belrilia.common.framework), which no registry serves.
package cn.belrilia.common.framework.jqgrid;

import com.github.pagehelper.PageInfo;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a jqGrid table: the rows, the page number, the page count and the row count.
 */
@Data
@NoArgsConstructor
public class JqGridData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int page;

    private int total;

    private long records;

    private List<T> rows;

    public JqGridData(PageInfo<T> pageInfo, JqGridParam param) {
        this.page = param != null && param.getPage() != null ? param.getPage() : pageInfo.getPageNum();
        this.total = pageInfo.getPages();
        this.records = pageInfo.getTotal();
        this.rows = pageInfo.getList();
    }
}

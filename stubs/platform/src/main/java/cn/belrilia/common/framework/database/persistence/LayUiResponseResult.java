// Stand-in for the maker's framework library (cn.belrilia.common.framework), which no registry serves.
package cn.belrilia.common.framework.database.persistence;

import com.github.pagehelper.PageInfo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a layui table: code 0 for success, a message, the total row count and the rows of the page.
 */
@Data
public class LayUiResponseResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    private long count;

    private List<T> data;

    public static <T> LayUiResponseResult<T> success(PageInfo<T> pageInfo) {
        LayUiResponseResult<T> result = new LayUiResponseResult<>();
        result.setCode(0);
        result.setMsg("");
        result.setCount(pageInfo.getTotal());
        result.setData(pageInfo.getList());
        return result;
    }
}

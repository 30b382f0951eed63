// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * Pages a list that is already in memory.
 */
public final class PageUtil {

    private PageUtil() {
    }

    /**
     * One page of the list: page numbers start at 1; the total is the size of the whole list.
     */
    public static <T> PageInfo<T> getPageInfo(List<T> list, int pageNum, int pageSize) {
        int total = list == null ? 0 : list.size();
        Page<T> page = new Page<>(pageNum, pageSize);
        page.setTotal(total);
        int from = Math.max(0, (pageNum - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        if (from < to) {
            page.addAll(list.subList(from, to));
        }
        return new PageInfo<>(page);
    }
}

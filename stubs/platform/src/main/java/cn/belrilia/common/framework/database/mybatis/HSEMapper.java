// Stand-in for the maker's framework library (cn.belrilia.common.framework), which no registry serves.
package cn.belrilia.common.framework.database.mybatis;

import org.apache.ibatis.annotations.InsertProvider;
import tk.mybatis.mapper.annotation.RegisterMapper;
import tk.mybatis.mapper.common.Mapper;

import java.util.List;

/**
 * tk.mybatis mapper with a batch insert of whole rows, primary key included.
 */
@RegisterMapper
public interface HSEMapper<T> extends Mapper<T> {

    /**
     * Inserts all rows in one statement, every column taken from the rows as they are (ids are set by the caller).
     *
     * @return the number of rows inserted
     */
    @InsertProvider(type = HSEMapperProvider.class, method = "dynamicSQL")
    int insertList2(List<T> list);
}

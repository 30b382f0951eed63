/*
 * Mapper for WandaHcItems on HSEMapper, adding a Date read, an idSet statement and two group-name
 * reads. The List version keeps every returned name, while the Set version collapses duplicates.
 * For example, rows A, A, B give three list entries but two set entries.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.services.wanda.api.entity.WandaHcItems;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface WandaHcItemsMapper extends HSEMapper<WandaHcItems> {

    Date getMaxBizDate();

    int deleteBatch(@Param("idSet") Set<String> idSet);

    /**
     * 根据体检id查询获取体检组的中文名称
     *
     * @param id id
     * @return 结果
     */
    List<String> getItemGroupNameByCardId(@Param("cardId") String id);

    /**
     * 根据id集合获取体检组的中文名称
     *
     * @param idSet id集合
     * @return 结果
     */
    Set<String> getItemGroupNameByCardIds(@Param("cardIdSet") Set<String> idSet);
}

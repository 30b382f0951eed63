/*
 * A MyBatis-Plus mapper for WandaTrainData, adding a Date query, a lookup by a set of String codes
 * and an inline-SQL Date query.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaTrainData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * @Description 万达培训数据表
 */
public interface WandaTrainDataMapper extends BaseMapper<WandaTrainData>{

    Date getMaxLoadTime();


    List<WandaTrainData> getCisListByCodes(@Param("codes") Set<String> codes);
    /**
     * Takes MAX(update_date) over certificate_staff_detail rows with data_source 5 and is_valid 1;
     * SQL MAX yields NULL, so this returns null, when no row matches.
     */
    @Select("SELECT max(update_date) FROM certificate_staff_detail where data_source=5 and is_valid =1")
    Date getmAxBusiTime();
}

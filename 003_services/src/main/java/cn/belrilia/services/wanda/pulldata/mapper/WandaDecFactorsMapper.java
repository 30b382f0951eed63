/*
 * MyBatis-Plus mapper for WandaDecFactors. It adds a single-Date read and a statement taking
 * string ids bound as idSet.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaDecFactors;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface WandaDecFactorsMapper extends BaseMapper<WandaDecFactors> {

    Date getMaxBizDate();

    int deleteBatch(@Param("idSet") Set<String> idSet);

}

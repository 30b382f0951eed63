/*
 * A MyBatis-Plus mapper for WandaZywsCheckFactors that also batch-inserts WandaZywsCheckTarget
 * lists, so targets and factors can both be written through this one mapper.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 万达集团所有权方下达的检查因素信息表 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsCheckFactorsMapper extends BaseMapper<WandaZywsCheckFactors> {

    int batchInsertTargetList(@Param("list") List<WandaZywsCheckTarget> checkTargetList);

    int batchInsertFactors(@Param("list") List<WandaZywsCheckFactors> checkFactorsList);

    /**
     * Unlike the other max-date queries here, this one takes an Integer bound as appkeyIndex.
     */
    Date getMaxBizDate(@Param("appkeyIndex") Integer appkeyIndex);
}

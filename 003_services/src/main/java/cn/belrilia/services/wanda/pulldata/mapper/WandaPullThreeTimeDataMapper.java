/*
 * MyBatis-Plus mapper for WandaPullThreeTimeData adding two list reads that both take a String
 * bound as startValue. It also adds two single String reads, which return null when their
 * statement gives no value.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullThreeTimeData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullThreeTimeDataMapper extends BaseMapper<WandaPullThreeTimeData> {
    List<WandaPullThreeTimeData> getThreeTimesData(@Param("startValue") String startValue);

    String getMinValue();

    List<WandaPullThreeTimeData> pageData(@Param("startValue") String startValue);

    String getMaxCreateDate();


}

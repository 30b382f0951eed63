/*
 * A MyBatis-Plus mapper for WandaPullTrainingData rows. Besides the inherited CRUD it declares a
 * full read, a String minimum and a page read that starts from a String value.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullTrainingData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 万达拉取培训信息表 Mapper 接口
 * </p>
 *
 */
public interface WandaPullTrainingDataMapper extends BaseMapper<WandaPullTrainingData> {
    List<WandaPullTrainingData> getTrainingData();

    String getMinValue();

    List<WandaPullTrainingData> pageData(@Param("startValue") String startValue);
}

/*
 * A MyBatis-Plus mapper for WandaZywsReportInfo that adds one list query filtered by a String
 * bound as sourceId.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 云鹭上报数据Mapper 接口
 * </p>
 *
 */
public interface WandaZywsReportInfoMapper extends BaseMapper<WandaZywsReportInfo> {


    List<WandaZywsReportInfo> getNeedConvertToRiskData(@Param("sourceId") String sourceId);
}

package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 言鹭指数表
 *
 */
public interface WandaZywsReportPointMapper extends BaseMapper<WandaZywsReportPoint> {
}

package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportResult;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 云鹭上报结果表
 *
 */
public interface WandaZywsReportResultMapper extends BaseMapper<WandaZywsReportResult> {
}

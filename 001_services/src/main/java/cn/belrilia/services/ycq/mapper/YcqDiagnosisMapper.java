package cn.belrilia.services.ycq.mapper;

import cn.belrilia.modules.health.ycq.entity.YcqDiagnosis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 诊断结果表 Mapper 接口
 * </p>
 *
 */
public interface YcqDiagnosisMapper extends BaseMapper<YcqDiagnosis> {

}

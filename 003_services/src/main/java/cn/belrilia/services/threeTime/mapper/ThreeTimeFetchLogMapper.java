package cn.belrilia.services.threeTime.mapper;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeFetchLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 三同时数据获取日志
 */
public interface ThreeTimeFetchLogMapper extends BaseMapper<ThreeTimeFetchLog> {
}

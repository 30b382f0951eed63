package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.services.wanda.api.entity.log.ChuangdePushDataLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 数据同步日志
 */
@Repository
public interface ChuangdePushDataLogMapper extends BaseMapper<ChuangdePushDataLog> {
    /**
     * 根据数据标志获取开始值
     * @return
     */
    String startValue(@Param("dataKey") String dataKey );
}

/*
 * MyBatis-Plus mapper for WandaCheckBackPushLog rows. BaseMapper supplies generic insert, select,
 * update and delete by entity. Each added method runs the mapped statement of the same name, which
 * reads its list argument under the name list.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaCheckBackPushLogMapper extends BaseMapper<WandaCheckBackPushLog> {

    //添加体检成功推送最后日志
    Integer addLastCheckBackPushLog(@Param("list") List<WandaCheckBackPushLog> list);

    // 清空或删除推送失败的数据
    void clearLastCheckBackPushLog(@Param("list") List<String> list);

    // 查询上次推送的数据
    List<WandaCheckBackPushLog> getLastCheckBackPushLog(@Param("list") List<String> list);

    // 查询没有推送成功的数据，查询出来重新推送
    List<String> getAlreadyPassAndNotAdd(@Param("list") List<Long> cidList);
}

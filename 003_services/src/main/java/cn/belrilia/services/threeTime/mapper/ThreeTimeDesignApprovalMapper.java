/*
 * MyBatis-Plus mapper for ThreeTimeDesignApproval, adding a delete by cid list that returns how
 * many rows it removed.
 */
package cn.belrilia.services.threeTime.mapper;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeDesignApproval;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ThreeTimeDesignApprovalMapper extends BaseMapper<ThreeTimeDesignApproval> {
    int deleteByCids(@Param("cids") List<Long> cids);
}

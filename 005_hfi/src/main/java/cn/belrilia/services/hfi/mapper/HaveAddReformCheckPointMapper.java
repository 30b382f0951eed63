/*
 * Mapper for HaveAddReformCheckPoint: BaseMapper supplies generic CRUD, and one added query turns
 * a list of batchNos into a list of check ids.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.HaveAddReformCheckPoint;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @description 整改项对应测(复)点 服务接口
*/
public interface HaveAddReformCheckPointMapper extends BaseMapper<HaveAddReformCheckPoint> {

    List<Long> getCheckIdsByBatchNo(@Param("batchNos") List<Long> batchNos);
}

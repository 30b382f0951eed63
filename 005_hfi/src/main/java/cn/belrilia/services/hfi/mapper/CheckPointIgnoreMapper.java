/*
 * MyBatis-Plus mapper for CheckPointIgnore with one extra query returning Long ids for a cid.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckPointIgnore;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CheckPointIgnoreMapper extends BaseMapper<CheckPointIgnore> {


    List<Long> getByCid(@Param("cid")Long cid);
}

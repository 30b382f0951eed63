/*
 * Lists one check's CheckSelectItem rows and returns an Integer for a riskId, on top of inherited
 * CRUD.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckSelectItem;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * (CheckSelectItem)表数据库访问层
 *
 */
public interface CheckSelectItemMapper extends BaseMapper<CheckSelectItem> {

    List<CheckSelectItem> listByCheckId(Long checkId);

    Integer getIfHaveFangShe(@Param("riskId") Long riskId);

}

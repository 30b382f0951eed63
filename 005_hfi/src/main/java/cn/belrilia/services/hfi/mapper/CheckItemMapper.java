/*
 * Declares no queries; CheckItem access uses inherited BaseMapper CRUD.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckItem;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface CheckItemMapper extends BaseMapper<CheckItem> {

}

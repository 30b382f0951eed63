/*
 * MyBatis-Plus mapper giving BxFileInfo only the inherited BaseMapper operations.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.health.bx.entity.BxFileInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BxFileInfoMapper extends BaseMapper<BxFileInfo> {

}

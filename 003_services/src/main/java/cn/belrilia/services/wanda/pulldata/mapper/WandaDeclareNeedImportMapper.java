/*
 * MyBatis-Plus mapper for WandaDeclareNeedImport that relies only on BaseMapper's generic CRUD
 * methods.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaDeclareNeedImport;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface WandaDeclareNeedImportMapper extends BaseMapper<WandaDeclareNeedImport> {

}

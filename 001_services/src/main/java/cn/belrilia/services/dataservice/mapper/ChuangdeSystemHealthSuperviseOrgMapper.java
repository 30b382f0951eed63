/*
 * MyBatis-Plus mapper for ChuangdeSystemHealthSuperviseOrg: inherits BaseMapper CRUD and adds two
 * statements, one mapping its rows into ChuangdeSystemAreaInfo objects instead.
 */
package cn.belrilia.services.dataservice.mapper;

import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemAreaInfo;
import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemHealthSuperviseOrg;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

public interface ChuangdeSystemHealthSuperviseOrgMapper extends BaseMapper<ChuangdeSystemHealthSuperviseOrg> {
    void delAll();

    List<ChuangdeSystemAreaInfo> selectAllChuangdeToArea();
}

/*
 * MyBatis-Plus mapper for ChuangdeSystemAreaInfo: inherits BaseMapper CRUD and declares two extra
 * statements, one returning SysArea rows.
 */
package cn.belrilia.services.dataservice.mapper;

import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemAreaInfo;
import cn.belrilia.modules.health.entity.sys.SysArea;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

public interface ChuangdeSystemAreaInfoMapper extends BaseMapper<ChuangdeSystemAreaInfo> {

    void delAll();

    List<SysArea> allArea();
}

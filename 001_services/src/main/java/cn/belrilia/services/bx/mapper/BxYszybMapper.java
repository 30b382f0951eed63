/*
 * MyBatis mapper for BxYszyb that adds two custom reads. One returns an Integer count from a
 * SearchParam bound as param. The other returns PhcPhysicalStaffCheckInfo rows for a
 * PhcPhysicalCheckSearchVo bound as searchVo, so the SQL sees two different prefixes.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.health.bx.entity.BxYszyb;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalCheckSearchVo;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalStaffCheckInfo;
import cn.belrilia.modules.health.param.SearchParam;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BxYszybMapper extends BaseMapper<BxYszyb> {

    /**
     * 职业病数量
     * @param param
     * @return
     */
    Integer getYsCfbNum(@Param("param") SearchParam param);

    /**
     * 根据企业获取疑似病信息
     * @param searchVo
     * @return
     */
    List<PhcPhysicalStaffCheckInfo> getYszybByCid(@Param("searchVo")PhcPhysicalCheckSearchVo searchVo);
}

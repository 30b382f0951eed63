package cn.belrilia.services.onlinemonitoring.mapper.company;

import cn.belrilia.modules.health.entity.base.company.CompanyBaseInfo;
import cn.belrilia.services.onlinemonitoring.vo.query.company.CompanyQueryVo;
import cn.belrilia.services.supervisionexelaw.entity.CompanyVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>Description: 首页 - 编辑企业相关接口</p>
 */
@Repository
public interface CompanyMapper {

    /*
        根据企业名称和编码获取企业信息
     */
    CompanyBaseInfo getCidByNameCode(@Param("name") String name,@Param("code") String code);

    /*
        查询疾控机构信息
     */
    CompanyBaseInfo getHospitalId(CompanyQueryVo hospitalQueryVo);

    /*
        根据code获取code对应企业的cid
     */
    Long getCidByCode(@Param("code") String code);

    /*
        查询企业列表
     */
    List<CompanyVo> getCompanyList();

    /**
     * 根据CID获取该企业AreaID
     */
    Long getAreaIdByCid(Long cid);

    /**
     * 获取CID对应的疾控机构AreaID
     */
    Long getHospitalAreaIdByCid(Long cid);

    /**
     * 根据areaId获取其归属cid
     */
    Long getCompanyByCid(Long areaId);

    /**
     * 根据areaId获取疾控机构归属cid
     */
    Long getHospitalByCid(Long areaId);
}

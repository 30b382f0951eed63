/*
 * MyBatis-Plus mapper for IrsCompanyBaseInfo: BaseMapper supplies generic CRUD, and the three
 * added methods pass their arguments to mapped SQL under their @Param names, with listInfo and
 * updateCompanyInfo working on Company objects instead.
 */
package cn.belrilia.services.threeTime.mapper;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.services.wanda.api.entity.IrsCompanyBaseInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IrsCompanyBaseInfoMapper extends BaseMapper<IrsCompanyBaseInfo> {
    public List<IrsCompanyBaseInfo> unCheckList(@Param("cid") Long cid, @Param("size") int size, @Param("num") int num);
    public List<Company> listInfo(@Param("cids") List<Long> cids);
    public void updateCompanyInfo(@Param("companyList") List<Company> companyList);
}

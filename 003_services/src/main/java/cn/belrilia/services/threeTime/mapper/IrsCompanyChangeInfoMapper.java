/*
 * MyBatis-Plus mapper giving only BaseMapper's generic CRUD for IrsCompanyChangeInfo.
 */
package cn.belrilia.services.threeTime.mapper;

import cn.belrilia.services.wanda.api.entity.IrsCompanyChangeInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface IrsCompanyChangeInfoMapper extends BaseMapper<IrsCompanyChangeInfo> {
}

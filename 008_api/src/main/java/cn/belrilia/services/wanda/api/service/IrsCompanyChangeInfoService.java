/*
 * Declares the service contract for IrsCompanyChangeInfo records with only the MyBatis-Plus
 * IService operations.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.IrsCompanyChangeInfo;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IrsCompanyChangeInfoService extends IService<IrsCompanyChangeInfo> {
}

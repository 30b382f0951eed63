/*
 * Service contract for IrsInternetSuperviseCompanyBaseInfo records, adding nothing to the CRUD
 * methods inherited from MyBatis-Plus IService.
 */
package cn.belrilia.services.wanda.api.service.threeTime;

import cn.belrilia.services.wanda.api.entity.threeTime.IrsInternetSuperviseCompanyBaseInfo;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IIrsInternetSuperviseCompanyBaseInfoService extends IService<IrsInternetSuperviseCompanyBaseInfo> {
}

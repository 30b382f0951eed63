/*
 * Combines MyBatis-Plus IService CRUD for WandaPullEnteSc with one statisticsData method that has
 * no parameters or result.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaPullEnteSc;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IWandaPullEnteScService extends IService<WandaPullEnteSc> {

    void statisticsData();

}

/*
 * For WandaPullWorkEffect, MyBatis-Plus IService CRUD plus statisticsWorkEffectData, which takes
 * and returns nothing.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaPullWorkEffect;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IWandaPullWorkEffectService extends IService<WandaPullWorkEffect> {


    void statisticsWorkEffectData();

}

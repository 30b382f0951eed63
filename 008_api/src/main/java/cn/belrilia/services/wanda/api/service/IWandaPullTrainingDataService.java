/*
 * Gives WandaPullTrainingData MyBatis-Plus IService CRUD and one statisticsData method with
 * neither parameters nor result.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaPullTrainingData;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IWandaPullTrainingDataService extends IService<WandaPullTrainingData> {

    void statisticsData();

}

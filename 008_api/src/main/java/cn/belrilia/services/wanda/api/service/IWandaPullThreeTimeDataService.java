/*
 * MyBatis-Plus IService CRUD over WandaPullThreeTimeData, plus statisticsData, which takes no
 * input and returns void.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaPullThreeTimeData;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IWandaPullThreeTimeDataService extends IService<WandaPullThreeTimeData> {

    /**
     * 统计三个时间差
     */
    void statisticsData();

}

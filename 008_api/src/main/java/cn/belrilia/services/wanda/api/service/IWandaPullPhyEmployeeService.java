/*
 * WandaPullPhyEmployee gets MyBatis-Plus IService CRUD and a statisticsData call with no inputs
 * and no return.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmployee;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IWandaPullPhyEmployeeService extends IService<WandaPullPhyEmployee> {

    void statisticsData();
}

/*
 * Declares the service contract for WandaZywsCheckTarget records, adding removal by organisation
 * ids, department number and a master flag.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IWandaZywsCheckTargetService extends IService<WandaZywsCheckTarget> {

    Integer removeByColumn(List<String> orgIds, String bizDeptNo, Boolean isMaster);
}

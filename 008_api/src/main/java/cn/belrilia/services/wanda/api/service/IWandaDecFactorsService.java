/*
 * Adds two calls to the MyBatis-Plus IService CRUD set for WandaDecFactors: a Date read as the
 * maximum business date, and list insertion.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaDecFactors;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 申报作业岗位危害因素表 服务类
 * </p>
 */
public interface IWandaDecFactorsService extends IService<WandaDecFactors> {

    Date getMaxBizDate();

    int batchInsert(List<WandaDecFactors> inserts);
}

/*
 * Same two-call pattern for WandaHcDiags over IBaseService: getMaxBizDate yields a Date,
 * batchInsert takes a WandaHcDiags list and returns an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 职业病诊断表 服务类
 * </p>
 *
 */
public interface IWandaHcDiagsService extends IBaseService<WandaHcDiags> {

    Date getMaxBizDate();

    int batchInsert(List<WandaHcDiags> cDiagsList);
}

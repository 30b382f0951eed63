/*
 * Gives WandaLearning records the shared pair beyond IBaseService: getMaxBizDate for a Date and
 * batchInsert for a list, returning an int.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaLearning;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 学习记录 服务类
 * </p>
 *
 */
public interface IWandaLearningService extends IBaseService<WandaLearning> {

    Date getMaxBizDate();

    int batchInsert(List<WandaLearning> learningList);
}

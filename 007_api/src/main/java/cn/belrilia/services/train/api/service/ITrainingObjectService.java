/*
 * Service for TrainingObject entities, offering only the inherited IBaseService operations.
 */
package cn.belrilia.services.train.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.TrainingObject;

public interface ITrainingObjectService extends IBaseService<TrainingObject> {

}

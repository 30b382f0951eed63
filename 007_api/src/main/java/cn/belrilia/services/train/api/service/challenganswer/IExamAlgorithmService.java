/*
 * Service for ExamAlgorithm entities; it adds no methods to IBaseService.
 */
package cn.belrilia.services.train.api.service.challenganswer;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.challenganswer.ExamAlgorithm;

public interface IExamAlgorithmService extends IBaseService<ExamAlgorithm> {
}

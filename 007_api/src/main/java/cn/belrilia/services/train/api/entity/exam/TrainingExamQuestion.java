/*
 * Records one question assigned to one training exam as a pair of ids, so an exam with several
 * questions is stored as several of these objects.
 */
package cn.belrilia.services.train.api.entity.exam;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "TrainingExamQuestion对象", description = "培训考试试题")
@Data
public class TrainingExamQuestion extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 培训考试id
     */
    private Long trainingExamId;

    /**
     * 培训试题id
     */
    private Long trainingQuestionId;

}

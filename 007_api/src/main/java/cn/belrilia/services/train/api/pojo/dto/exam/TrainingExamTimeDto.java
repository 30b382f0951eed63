/*
 * Serializable search conditions for exam-time maintenance, with Lombok-generated accessors.
 */
package cn.belrilia.services.train.api.pojo.dto.exam;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

/**
 * @ClassName: TrainingExamTimeDto
 * 考试时间维护搜索对象
 */
@Data
@ApiModel(value = "考试时间维护搜索对象",description = "考试时间维护搜索条件")
public class TrainingExamTimeDto implements Serializable {
    private String keyWord;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean isCompleteTime;
}

/*
 * Serializable data holder, with Lombok accessors, pairing an id with an exam time and an
 * applyTotal count.
 */
package cn.belrilia.services.train.api.pojo.bo.exam;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 培训考试时间安排对象
 */
@Data
public class TrainingExamTimeBo implements Serializable {
    private Long id;
    private LocalDateTime examTime;
    private Integer applyTotal;
}

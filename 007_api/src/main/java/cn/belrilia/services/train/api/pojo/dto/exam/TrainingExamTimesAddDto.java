/*
 * Serializable data transfer object that declares no fields beyond its serial version id.
 */
package cn.belrilia.services.train.api.pojo.dto.exam;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainingExamTimesAddDto implements Serializable {

    private static final long serialVersionUID = 1L;
}

/*
 * Serializable exam member model with no fields besides its serial version id.
 */
package cn.belrilia.services.train.api.model.exam;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainingExamTimeMemberModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

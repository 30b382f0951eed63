/*
 * Serializable challenge model with no declared fields beyond its serial version id.
 */
package cn.belrilia.services.train.api.model.challenganswer;

import lombok.Data;

import java.io.Serializable;

@Data
public class ExamChallengeModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

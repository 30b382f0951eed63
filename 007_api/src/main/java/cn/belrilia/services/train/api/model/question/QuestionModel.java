/*
 * Serializable question model that declares no fields besides its serial version id.
 */
package cn.belrilia.services.train.api.model.question;

import lombok.Data;

import java.io.Serializable;

@Data
public class QuestionModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

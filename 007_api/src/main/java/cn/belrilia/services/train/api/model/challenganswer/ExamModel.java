/*
 * Serializable exam model that declares no fields besides its serial version id.
 */
package cn.belrilia.services.train.api.model.challenganswer;

import lombok.Data;

import java.io.Serializable;

@Data
public class ExamModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

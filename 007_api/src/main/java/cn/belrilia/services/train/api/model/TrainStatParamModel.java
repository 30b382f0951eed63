/*
 * Serializable statistics parameter model with no fields besides its serial version id.
 */
package cn.belrilia.services.train.api.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainStatParamModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

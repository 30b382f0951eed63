/*
 * Serializable points log model with no fields beyond its serial version id.
 */
package cn.belrilia.services.train.api.model.personal;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserIntegralLogModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

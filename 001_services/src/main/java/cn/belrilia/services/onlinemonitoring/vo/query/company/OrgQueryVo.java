/*
 * Request body carrying a credit code for organisation lookups.
 */
package cn.belrilia.services.onlinemonitoring.vo.query.company;

import jakarta.validation.constraints.NotEmpty;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrgQueryVo implements Serializable {
    private static final long serialVersionUID = -7286401161429091960L;
    /**
     * Bean validation rejects a null or empty code.
     */
    @NotEmpty
    private String creditCode;
}

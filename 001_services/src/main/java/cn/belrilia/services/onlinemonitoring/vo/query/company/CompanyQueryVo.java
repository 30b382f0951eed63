/*
 * Query parameters for finding a hospital: name, credit code, medical code and type.
 */
package cn.belrilia.services.onlinemonitoring.vo.query.company;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompanyQueryVo implements Serializable {
    private String companyName;
    private String unifiedCreditCode;
    private String medicalCode;
    private Integer type;

}

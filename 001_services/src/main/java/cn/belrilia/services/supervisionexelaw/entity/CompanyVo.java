/*
 * Serializable company value with an id, name and credit code, plus Lombok-made accessors.
 */
package cn.belrilia.services.supervisionexelaw.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompanyVo implements Serializable {

    private Long cid;
    private String companyName;
    private String unifiedCreditCode;

}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.companyChange.v3.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * A company change request (v3).
 */
@Data
public class CompanyChangeInfoDetailV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer changeType;
}

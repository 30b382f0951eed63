// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system.riskFactors;

import lombok.Data;

import java.io.Serializable;

/**
 * One limit value of a radioactive factor: the factor's id and name, the limit's attribute name and its value.
 */
@Data
public class FactorLimitValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long factorId;

    private String factorName;

    private String attrName;

    private String attrValue;
}

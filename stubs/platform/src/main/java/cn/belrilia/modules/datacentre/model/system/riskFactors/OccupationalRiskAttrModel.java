// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system.riskFactors;

import lombok.Data;

import java.io.Serializable;

/**
 * One attribute of an occupational hazard factor, such as a limit value: the factor's id, the attribute's
 * name and its value.
 */
@Data
public class OccupationalRiskAttrModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long hazardId;

    private String attrName;

    private String attrValue;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system.riskFactors;

import cn.belrilia.modules.datacentre.model.system.riskFactors.FactorLimitValue;
import cn.belrilia.modules.datacentre.model.system.riskFactors.OccupationalRiskAttrModel;

import java.util.List;

/**
 * Attributes (limit values) of the occupational hazard factors (Dubbo provider of the platform).
 */
public interface IOccupationalRiskAttrProvideService {

    /** every attribute of every factor */
    List<OccupationalRiskAttrModel> getAll();

    /** the limit values of the factors */
    List<FactorLimitValue> queryFCLimitValues();
}

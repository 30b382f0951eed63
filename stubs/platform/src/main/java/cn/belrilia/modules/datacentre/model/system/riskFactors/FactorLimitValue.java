// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system.riskFactors;

import lombok.Data;

import java.io.Serializable;

@Data
public class FactorLimitValue implements Serializable {

    private static final long serialVersionUID = 1L;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system.riskFactors;

import lombok.Data;

import java.io.Serializable;

@Data
public class HarmFactor implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** the company that added it; null for a factor of the national catalogue */
    private Long cid;

    private String nameCh;

    /** kind of factor: 粉尘, 化学因素, 物理因素, 放射因素, ... */
    private String type;

    private String hazardNature;

    private String hazardNatureStr;

    private String gbz22007Name;

    private String gbz22019Name;
}

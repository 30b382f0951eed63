// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system;

import lombok.Data;

import java.io.Serializable;

/**
 * One entry of the national industry classification.
 */
@Data
public class IndustrialClassification implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;
}

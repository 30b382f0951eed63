// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system;

import lombok.Data;

import java.io.Serializable;

@Data
public class IndustryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    /** 1 for a leaf of the industry tree */
    private Integer isLeaf;
}

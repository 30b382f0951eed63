// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system;

import java.io.Serializable;

import lombok.Data;

/**
 * An entry of the system parameter dictionary.
 */
@Data
public class SysParamModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String paramCode;

    private String paramValue;

    private Integer level;
}

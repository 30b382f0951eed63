// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.param;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Search parameters of the company business statistics tables.
 */
@Data
@Accessors(chain = true)
public class CompanyBusinessTableParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer rows;

    private Integer page;

    private Long areaId;

    private Byte level;

    private Boolean isCity;

    private Boolean isCounty;

    private Integer belongType;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.param;

import lombok.Data;

import java.io.Serializable;

/**
 * Paged search of health check records that could not be converted.
 */
@Data
public class WandaErrorSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer page;

    private Integer rows;
}

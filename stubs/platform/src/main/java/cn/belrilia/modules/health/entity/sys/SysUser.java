// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * A user account of the HSE system.
 */
@Data
public class SysUser implements Serializable {

    private static final long serialVersionUID = 1L;
}

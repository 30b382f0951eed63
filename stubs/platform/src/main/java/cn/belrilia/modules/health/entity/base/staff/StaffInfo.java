// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.staff;

import java.io.Serializable;

import lombok.Data;

/**
 * A staff member of a company.
 */
@Data
public class StaffInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

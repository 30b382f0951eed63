// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.thirdOrganization.entity.org;

import java.io.Serializable;

import lombok.Data;

/**
 * A third-party (technical service) organization.
 */
@Data
public class ThirdOrganization implements Serializable {

    private static final long serialVersionUID = 1L;
}

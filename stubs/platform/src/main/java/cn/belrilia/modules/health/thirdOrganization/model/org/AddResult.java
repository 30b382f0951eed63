// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.thirdOrganization.model.org;

import cn.belrilia.modules.health.thirdOrganization.entity.org.ThirdOrganization;

import java.io.Serializable;

import lombok.Data;

/**
 * The result of adding third-party organizations.
 */
@Data
public class AddResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private ThirdOrganization organization;
}

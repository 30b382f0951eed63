// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.entity.companyChange;

import java.io.Serializable;

import lombok.Data;

/**
 * A detail of a company information change.
 */
@Data
public class CompanyChangeInfoDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long changeInfoId;
}

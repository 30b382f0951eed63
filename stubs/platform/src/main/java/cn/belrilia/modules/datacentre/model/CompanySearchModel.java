// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model;

import java.io.Serializable;
import lombok.Data;

/**
 * Search conditions of companies.
 */
@Data
public class CompanySearchModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

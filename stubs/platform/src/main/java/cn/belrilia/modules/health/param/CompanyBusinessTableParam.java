// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.param;

import java.io.Serializable;

import lombok.Data;

/**
 * Search parameters of the company business statistics tables.
 */
@Data
public class CompanyBusinessTableParam implements Serializable {

    private static final long serialVersionUID = 1L;
}

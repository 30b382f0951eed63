/*
 * Holds the query that maps a credit code to an organisation id.
 */
package cn.belrilia.services.onlinemonitoring.mapper.org;

public interface OrgMapper {
    public Long getOrgId(String creditCode);
}

/*
 * Contract for resolving an organisation id from a credit code.
 */
package cn.belrilia.services.onlinemonitoring.serviceimp.org;

public interface IOrgService {
    public Long getOrgId(String creditCode);
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.company;

/**
 * Companies of third-party systems (Dubbo provider of the platform).
 */
public interface IThirdCompanyService {

    /** the number of companies */
    Integer countCompanyTotalNum();
}

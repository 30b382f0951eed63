// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.work.reform;

/**
 * Reform items (Dubbo provider of the platform).
 */
public interface IReformItemBasicService {

    /** accepts the reform items of the companies (comma-separated ids) that are settled now */
    void autoAcceptance(String cids);

    /** generates the key-factor reform items of the companies (comma-separated ids) */
    void autoGenKeyFactorReform(String cids);
}

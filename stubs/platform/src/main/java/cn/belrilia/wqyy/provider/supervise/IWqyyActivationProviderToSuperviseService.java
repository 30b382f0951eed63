// Stand-in for the maker's platform service API (cn.belrilia.wqyy), which no registry serves.
package cn.belrilia.wqyy.provider.supervise;

/**
 * Account activation statistics for the supervisor (Dubbo provider of the platform).
 */
public interface IWqyyActivationProviderToSuperviseService {
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

/**
 * Industry classification (Dubbo provider of the platform).
 */
public interface IndustryProvideService {
}

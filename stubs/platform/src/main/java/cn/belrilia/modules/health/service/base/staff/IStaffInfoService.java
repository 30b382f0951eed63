// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.base.staff;

/**
 * Staff information (Dubbo provider of the platform).
 */
public interface IStaffInfoService {
}

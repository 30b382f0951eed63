// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.base.staff;

import cn.belrilia.modules.health.entity.base.staff.StaffInfo;

/**
 * Staff information (Dubbo provider of the platform).
 */
public interface IStaffInfoService {

    /** saves the staff member with the basic information; returns it with its id */
    StaffInfo addStaffInfoSubmit(StaffInfo staffInfo);
}

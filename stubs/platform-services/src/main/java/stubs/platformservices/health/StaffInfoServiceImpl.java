// Stand-in for the platform's staff information service, which no registry serves: staff rows of the MariaDB table staff_info.
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.base.staff.StaffInfo;
import cn.belrilia.modules.health.service.base.staff.IStaffInfoService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class StaffInfoServiceImpl implements IStaffInfoService {

    private final JdbcTemplate jdbcTemplate;

    /** keeps the staff member (named by the basic info) under a new id and answers it with that id */
    @Override
    public StaffInfo addStaffInfoSubmit(StaffInfo staffInfo) {
        staffInfo.setId(jdbcTemplate.queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM staff_info", Long.class));
        String name = staffInfo.getStaffBasicInfo() == null ? null : staffInfo.getStaffBasicInfo().getRealName();
        jdbcTemplate.update("INSERT INTO staff_info (id, cid, name, is_valid, is_third_party, add_from, create_by, create_date)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", staffInfo.getId(), staffInfo.getCid(), name,
                staffInfo.getIsValid() == null || staffInfo.getIsValid(), staffInfo.getIsThirdParty(), staffInfo.getAddFrom(),
                staffInfo.getCreateBy(), staffInfo.getCreateDate());
        return staffInfo;
    }
}

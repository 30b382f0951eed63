/*
 * Records which staff viewed which check; besides inherited CRUD, returns the check ids viewed by
 * one staff member.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckPlanViewRecord;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;

public interface CheckPlanViewRecordMapper extends BaseMapper<CheckPlanViewRecord> {

    /**
     * distinct merges repeated views of the same check into one id; tokenStaffId is bound as
     * staffId.
     */
    @Select("select distinct check_id from check_plan_view_record where staff_id=#{staffId} ")
    @ResultType(value = Long.class)
    List<Long> getCheckIdByStaff(@Param("staffId") Long tokenStaffId);
}

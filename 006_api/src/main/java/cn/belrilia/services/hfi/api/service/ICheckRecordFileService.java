/*
 * Declares two queries over check files for one org within a start and end time, one returning
 * CheckFileVo rows and the other CheckRecordFileVo rows.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.pojo.vo.CheckFileVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileVo;

import java.time.LocalDateTime;
import java.util.List;

public interface ICheckRecordFileService {

    List<CheckFileVo> queryCheckFileVos(Long orgId, LocalDateTime startTime, LocalDateTime endTime);

    List<CheckRecordFileVo> queryCheckRecordFileVos(Long orgId, LocalDateTime startTime, LocalDateTime endTime);

}

/*
 * Declares one lookup that takes a check id and returns that check's detail view objects.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.pojo.vo.AppCheckDetailVo;

import java.util.List;

public interface IAppCheckDetailService {

    List<AppCheckDetailVo> getDetailByCheck(Long checkId);
}

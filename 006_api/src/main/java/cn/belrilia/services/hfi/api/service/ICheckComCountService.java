/*
 * Declares per-company check point counts driven by one CheckComStatQueryModel: a paged list of
 * counts and a single total across companies.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.model.CheckComStatQueryModel;
import cn.belrilia.services.hfi.api.pojo.vo.CheckPointCountVo;

import com.github.pagehelper.PageInfo;

public interface ICheckComCountService {

    PageInfo<CheckPointCountVo> comCount(CheckComStatQueryModel model);

    CheckPointCountVo allComCount(CheckComStatQueryModel model);

}

/*
 * Mapper behind the pull-data list: BaseMapper for BxJdDataModel plus a datalist query driven by
 * BxPullJdDataParam.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.services.bx.controller.model.pulldata.BxJdDataModel;
import cn.belrilia.services.bx.params.BxPullJdDataParam;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

public interface BxJdDataMapper extends BaseMapper<BxJdDataModel> {

    List<BxJdDataModel> datalist(BxPullJdDataParam param);
}

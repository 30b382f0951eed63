package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.HcCheckType;
import cn.belrilia.services.hfi.api.service.IHcCheckTypeService;
import cn.belrilia.services.hfi.mapper.HcCheckTypeMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 优化统计检测类别 服务实现类
 * </p>
 */
@Service
@DubboService
public class HcCheckTypeServiceImpl extends BaseServiceImp<HcCheckTypeMapper, HcCheckType> implements IHcCheckTypeService {

}

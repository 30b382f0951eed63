package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.threeTime.mapper.IrsCompanyChangeInfoMapper;
import cn.belrilia.services.wanda.api.entity.IrsCompanyChangeInfo;
import cn.belrilia.services.wanda.api.service.IrsCompanyChangeInfoService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 法定代表人、地址变更记录 服务实现类
 * </p>
 *
 */
@Service
public class IrsCompanyChangeInfoServiceImpl extends ServiceImpl<IrsCompanyChangeInfoMapper, IrsCompanyChangeInfo> implements IrsCompanyChangeInfoService {


}

package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.threeTime.mapper.IrsInternetSuperviseCompanyBaseInfoMapper;
import cn.belrilia.services.wanda.api.entity.threeTime.IrsInternetSuperviseCompanyBaseInfo;
import cn.belrilia.services.wanda.api.service.threeTime.IIrsInternetSuperviseCompanyBaseInfoService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 互联网监管_企业主体基本信息 服务实现类
 * </p>
 *
 */
@Service
public class IrsInternetSuperviseCompanyBaseInfoServiceImpl extends ServiceImpl<IrsInternetSuperviseCompanyBaseInfoMapper, IrsInternetSuperviseCompanyBaseInfo> implements IIrsInternetSuperviseCompanyBaseInfoService {

}

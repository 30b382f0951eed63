package cn.belrilia.services.wanda.api.service;

/**
 * <p>
 * HSE采集企业基础信息表 服务类
 * </p>
 */
public interface IHseCollectBaseService {

}

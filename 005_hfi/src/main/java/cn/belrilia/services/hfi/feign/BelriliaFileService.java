package cn.belrilia.services.hfi.feign;

/**
 * 文件服务
 *
 */
public interface BelriliaFileService {

}

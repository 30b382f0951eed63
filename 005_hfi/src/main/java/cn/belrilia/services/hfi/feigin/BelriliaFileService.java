package cn.belrilia.services.hfi.feigin;

/**
 * 文件服务
 *
 */
public interface BelriliaFileService {

}

package cn.belrilia.services.hfi.feign.fallback;

import org.springframework.stereotype.Component;

/**
 * 文件服务降级工厂
 *
 */

@Component
public class BelriliaFileServiceFallbackFactory {
}

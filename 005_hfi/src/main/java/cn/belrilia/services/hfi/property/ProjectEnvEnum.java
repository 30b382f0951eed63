package cn.belrilia.services.hfi.property;

/**
 * Enum for Env
 *
 */
public enum ProjectEnvEnum {
    /**
     * 开发环境
     */
    DEV,
    /**
     * 正式环境
     */
    PRO,
    /**
     * 测试环境
     */
    TEST
}

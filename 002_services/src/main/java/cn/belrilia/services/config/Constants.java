/*
 * Package names for this module, built by appending suffixes to BASE_PACKAGE, which
 * PropertiesConfig scans; for example, CONTROLLER_PACKAGE becomes
 * cn.belrilia.services.onlinemonitoring.controller. The Druid pointcut spells out the serviceimp
 * package as its own literal.
 */
package cn.belrilia.services.config;

/**
 * @ClassName Constants
 * @Description 公用常量
 */


public class Constants {
    /**
     * 本模块的基础包
     */
    public static final String BASE_PACKAGE = "cn.belrilia.services";

    /**
     * 控制器所在路径
     */
    public static final String CONTROLLER_PACKAGE = Constants.BASE_PACKAGE + ".onlinemonitoring.controller";
    /**
     * mapper所在路径
     */
    public static final String[] MAPPER_PACKAGE = {
            Constants.BASE_PACKAGE + ".onlinemonitoring.mapper"
    };
    /**
     * service所在路径
     */
    public static final String SERVICE_PACKAGE = Constants.BASE_PACKAGE + ".onlinemonitoring.serviceimp";

    /**
     * 当前微服务访问其它服务的名称
     */
    public static class ServiceNames {
        public static final String FILE_SERVICE_NAME = "belrilia-file-service";
    }

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private Constants() {
    }
}

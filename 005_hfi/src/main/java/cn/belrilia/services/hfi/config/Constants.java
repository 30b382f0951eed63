/*
 * Holds package names used by annotation-driven scans, each built from BASE_PACKAGE, plus a nested
 * holder for remote service names.
 */
package cn.belrilia.services.hfi.config;

public class Constants {

    /**
     * The private constructor keeps this class a holder of static values only.
     */
    private Constants() {}

    /**
     * PropertiesConfig scans from this root.
     */
    public static final String BASE_PACKAGE = "cn.belrilia.services.hfi";

    public static final String CONTROLLER_PACKAGE = BASE_PACKAGE + ".controller";

    /**
     * MybatisPlusConfig scans this package for mappers.
     */
    public static final String MAPPER_PACKAGE = BASE_PACKAGE + ".mapper";

    public static final String SERVICE_PACKAGE = BASE_PACKAGE + ".serviceimp";

    /**
     * 定义服务的常量
     */
    public static class ServiceNames {
        /*文件服务名称*/
        public static final String FILE_SERVICE_NAME = "belrilia-file-service";
    }

}

/*
 * Holds package names, a header-style name and a service name as shared string constants. The
 * private constructor prevents instantiation.
 */
package cn.belrilia.services.config;

@SuppressWarnings({"checkstyle:MissingJavadocType", "checkstyle:HideUtilityClassConstructor"})
public class Constants {

  public static final String BASE_PACKAGE = "cn.belrilia.services";

  public static final String CONTROLLER_PACKAGE = "cn.belrilia.services.onlinemonitoring.controller";

  private Constants() {
  }

  // Lists a single mapper package, fewer than the set scanned in MybatisPlusConfig.
  public static final String[] MAPPER_PACKAGE = new String[]{
      "cn.belrilia.services.onlinemonitoring.mapper"};
  public static final String SERVICE_PACKAGE = "cn.belrilia.services.onlinemonitoring.serviceimp";
  public static final String Request_Id = "Request-Id";


  public static class ServiceNames {

    public static final String FILE_SERVICE_NAME = "belrilia-file-service";
  }

}

package cn.belrilia.services.wanda.api.enums;

/**
 * All three warning kinds share system ID "000030" and differ only by rule ID.
 */
public class RiskInfoConstants {

   /**
    * These cache names are final constants, so annotation attributes can use them. The non-final
    * fields below cannot be used that way.
    */
   public static final String chuangdeRiskAreaCache = "chuangdeRiskAreaCache";

   public static final String chuangdeRiskOrgCache = "chuangdeRiskOrgCache";

   /** 基础信息报备(减防项目警示提醒) 系统ID */
   public static String systemId = "000030";

   /** 基础信息报备(减防项目警示提醒) 风险类型 */
   public static String ruleId = "030u01";

   /**
    * 基础信息报备(减防项目警示提醒) 隐患、警示标题
    */
   public static String title = "存在职业病危害的用人单位未按规定开展职业病防治工作";

   /** 移除危险化学品警示 系统ID */
   public static String systemIdYc = "000030";

   /** 移除危险化学品警示 风险类型 */
   public static String ruleIdYc = "030u12";

   /**
    * 移除危险化学品警示  隐患、警示标题
    */
   public static String titleYc = "存在职业病危害的用人单位未按规定开展职业病防治工作";

   /** 职业病警示  系统ID */
   public static String systemIdBX = "000030";

   /** 职业病警示  风险类型 */
   public static String ruleIdBX = "030u10";

   /**
    * 职业病警示   隐患、警示标题<br>
    */
   public static String titleIdBX = "用人单位发现职业病病人或疑似职业病病人";
}

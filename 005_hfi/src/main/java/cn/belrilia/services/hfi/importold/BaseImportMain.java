package cn.belrilia.services.hfi.importold;

import cn.belrilia.snowflake.IdWorker;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Shared JDBC settings for the import programs.
 */
public class BaseImportMain {
    protected static String driver = "com.mysql.cj.jdbc.Driver";
    protected static String url = "jdbc:mysql://localhost:3306/hazard_factor_inspection?useSSL=false&useUnicode=true&characterEncoding=utf-8&serverTimezone=Asia/Shanghai";
    protected static String user = "root";
    protected static String password = "YOUR_DB_PASSWORD";

    @Autowired
    protected static IdWorker snowFlake;

    static {
        try {
            // Loads the MySQL driver once when the class initializes. A failure is only printed.
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

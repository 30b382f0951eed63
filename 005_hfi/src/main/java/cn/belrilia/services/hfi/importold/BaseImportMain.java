/*
 * Holds the shared JDBC settings and id worker that the import programs in this package inherit,
 * and loads the MySQL driver class once when the class is initialized.
 */
package cn.belrilia.services.hfi.importold;

import cn.belrilia.snowflake.IdWorker;

public class BaseImportMain {
    protected static String driver = "com.mysql.cj.jdbc.Driver";
    protected static String url = "jdbc:mysql://localhost:3306/hazard_factor_inspection?useSSL=false&useUnicode=true&characterEncoding=utf-8&serverTimezone=Asia/Shanghai";
    protected static String user = "root";
    protected static String password = "YOUR_DB_PASSWORD";

    // These imports run outside Spring, so they make their own id worker.
    protected static IdWorker snowFlake = new IdWorker(0, 0);

    static {
        try {
            // A missing driver class is only printed, not thrown, so class initialization still
            // completes.
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Copies ultraviolet-radiation check results, the valid records with collect_type 10, from
 * hc_check_result_collect_data into check_result, with one insert per record. Records are sorted
 * by hc_id and row_flag, and each change of row_flag draws a new snowFlake result number that the
 * records of that row share. getTargetId accepts up to four sets of irradiance, exposure and
 * result keys per row, with no suffix or the suffix 1, 2 or 3. getCheckValue turns verdicts and
 * the radiation class into codes, and parseValue strips range and comparison markers from
 * measurements.
 */
package cn.belrilia.services.hfi.importold;

import cn.belrilia.util.common.date.DateUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 导入紫外辐射数据
 */
public class Import5UltravioletRayMain extends BaseImportMain {

    public static void importResultData() throws SQLException {
        importUltravioletRay();
    }

    private static void importUltravioletRay() throws SQLException {
        QueryRunner qr = new QueryRunner();
        // Sorting by hc_id and then row_flag keeps the records of one collected row next to each
        // other, as the grouping loop requires.
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  where collect_type = 10 and  is_valid=true order by hc_id,row_flag";
        // The connection is opened before the try so that the finally block closes it on every
        // exit, including the early return for an empty result.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<>(HcCheckResultCollectData.class));

        // The database generates id with uuid_short(), so the ten placeholders start at check_id
        // and match params[0] to params[9].
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        Object[] params = new Object[10];
        if (result == null || result.isEmpty()) {
            return;
        }
        // Seeding from the first record keeps the first record from opening a new group.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;
        for (HcCheckResultCollectData o : result) {
            count++;
            // A new row_flag draws a fresh result number: flags A, A, B, B give n1, n1, n2, n2.
            if (!currentRowflag.equals(o.getRow_flag())) {
                //新的一行数据
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }
            params[0] = o.getHc_id();
            params[1] = o.getCid();
            params[2] = currentResultNo;
            params[3] = getTargetId(o);
            params[4] = getCheckValue(o);
            params[5] = null;
            params[6] = "";
            params[7] = "";
            params[8] = o.getCreate_date();
            params[9] = o.getCreate_date();
            // Each record is inserted by its own update call, so a failure stops the loop after
            // the earlier inserts have been sent.
            qr.update(conn, insertSql, params);
            if (count % 1000 == 0) {
                System.out.println("进度:" + count + "条");
            }
        }

        } finally {
            conn.close();
        }
    }

    /**
     * Each numbered set gets consecutive ids: irradiance, exposure and result take 41 to 43,
     * suffix 1 takes 44 to 46, suffix 2 takes 47 to 49 and suffix 3 takes 50 to 52. A null key
     * throws NullPointerException, and an unknown key throws a RuntimeException, which stops the
     * import.
     */
    private static int getTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 38;
            case "classify":
                return 39;
            case "time":
                return 40;
            case "irradiance":
                return 41;
            case "exposure":
                return 42;
            case "result":
                return 43;
            case "irradiance1":
                return 44;
            case "exposure1":
                return 45;
            case "result1":
                return 46;
            case "irradiance2":
                return 47;
            case "exposure2":
                return 48;
            case "result2":
                return 49;
            case "irradiance3":
                return 50;
            case "exposure3":
                return 51;
            case "result3":
                return 52;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    private static String getCheckValue(HcCheckResultCollectData o) {
        // All four verdict keys share one mapping. "不合格" and "1" give "3", "符合" and "0" give "2",
        // and "2" gives "1". Null, the empty string and "-1" all give "", and any other value
        // throws.
        if (o.getData_key().equals("result") || o.getData_key().equals("result1") || o.getData_key().equals("result2") ||
                o.getData_key().equals("result3")) {
            if (o.getData_value() == null) {
                return "";
            } else if (o.getData_value().equals("不合格")) {
                return "3";
            } else if (o.getData_value().equals("符合")) {
                return "2";
            } else if (o.getData_value().equals("0")) {
                return "2";
            } else if (o.getData_value().equals("1")) {
                return "3";
            } else if (o.getData_value().equals("2")) {
                return "1";
            } else if (o.getData_value().length() == 0) {
                return "";
            } else if (o.getData_value().equals("-1")) {
                return "";
            } else {
                throw new RuntimeException("判定结果值不正确:" + o.getData_value());
            }
        } else if (o.getData_key().equals("classify")) {
            // A missing radiation class defaults to "1", and the three named classes map to fixed
            // codes.
            if (o.getData_value() == null || o.getData_value().equals("")) {
                return "1";
            } else if (o.getData_value().equals("电焊弧光")) {
                return "3";
            } else if (o.getData_value().equals("中波紫外线")) {
                return "1";
            } else if (o.getData_value().equals("短波紫外线")) {
                return "2";
            } else {
                // A numeric class is shifted up by one, so "0" gives "1". An unknown name that is
                // not numeric throws NumberFormatException, which is not caught.
                return String.valueOf(Integer.parseInt(o.getData_value()) + 1);
            }
        } else if (o.getData_key().equals("reportname")) {
            return o.getData_value();
        } else {
            return parseValue(o.getData_value());
        }
    }

    /**
     * Returns "" for null and returns an empty value unchanged. Otherwise it trims the value and
     * extracts a number, logging and returning "" when parsing fails.
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        value = value.trim();
        try {
            // Rules are tried in order and the first match wins. "2倍" gives "2.0", "<1~5" gives
            // "1.0" and "0.3-0.8" gives "0.3". A leading ASCII or full-width less-than is skipped
            // before the bound is parsed.
            if (value.contains("倍")) {
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));
            } else if (value.contains("~")) {
                if (value.startsWith("<") || value.startsWith("＜")) {
                    return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("~"))));
                } else {
                    return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("~"))));
                }
            } else if (value.contains("-")) {
                if (value.startsWith("<") || value.startsWith("＜")) {
                    return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("-"))));
                } else {
                    return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("-"))));
                }
            } else if (value.contains("*")) {
                // For a product such as "4*10", only the factor before the asterisk is kept, which
                // gives "4.0".
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("*"))));
            } else if (value.startsWith("<")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("≤")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("小于")) {
                return String.valueOf(Double.parseDouble(value.substring(2)));
            } else if (value.startsWith("＜")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else {
                // The parse only validates the value: a number comes back in its trimmed spelling,
                // unchanged, and a non-numeric value reaches the catch.
                String.valueOf(Double.parseDouble(value));
                return value;
            }
        } catch (Exception e) {
            System.out.println("转数字异常,value=" + value);
            return "";
        }
    }


    /**
     * Opens a new connection on each call from the inherited url, user and password.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }


    private static boolean isEarlyStandard(HcCheckResultCollectData o) {
        //2020-04-01
        Date date = o.getCreate_date();
        if (date == null) {
            date = o.getUpdate_date();
        }
        if (date == null) {
            return true;
        }
        return DateUtils.getFromDate(date).toLocalDate().compareTo(DateUtils.getDate(2020, 4, 1)) < 0;
    }
}

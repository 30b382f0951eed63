/*
 * Copies power-frequency electric field results, the valid records with collect_type 11, into
 * check_result, with one insert per source record. Consecutive records with the same row_flag
 * share a snowFlake result number. Only four keys are accepted by getTargetId. getCheckValue maps
 * verdicts to codes and passes report names through. parseValue also rescales values that are
 * written with a power-of-ten factor.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 导入工频电场数据
 */
public class Import6PowerFrequencyMain extends BaseImportMain {

    public static void importResultData() throws SQLException {
        importPowerFrequency();
    }

    private static void importPowerFrequency() throws SQLException {
        QueryRunner qr = new QueryRunner();
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  where collect_type = 11 and  is_valid=true order by hc_id,row_flag";
        // Opening the connection before the try lets the finally block close it on the
        // empty-result return and on any exception.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<>(HcCheckResultCollectData.class));

        // id comes from uuid_short(), so the placeholders begin at check_id and line up with
        // params[0] to params[9].
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        Object[] params = new Object[10];
        if (result == null || result.isEmpty()) {
            return;
        }
        // The first record's flag seeds the group, so the first record keeps the initial result
        // number.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;
        for (HcCheckResultCollectData o : result) {
            count++;
            // A change of row_flag starts a new group, so flags A, A, B give n1, n1, n2.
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
            // Inserts are sent one at a time, with no batching.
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
     * reportname, time, power and result map to 53 to 56. A null key throws NullPointerException,
     * and any other key throws a RuntimeException, which stops the import.
     */
    private static int getTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 53;
            case "time":
                return 54;
            case "power":
                return 55;
            case "result":
                return 56;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    private static String getCheckValue(HcCheckResultCollectData o) {
        // "不合格" and "1" give "3", "符合" and "0" give "2", and "2" and the empty string give "1".
        // Null and "-1" give "", and anything else throws.
        if (o.getData_key().equals("result") || o.getData_key().equals("result1")) {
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
                return "1";
            } else if (o.getData_value().equals("-1")) {
                return "";
            } else {
                throw new RuntimeException("判定结果值不正确:" + o.getData_value());
            }
        } else if (o.getData_key().equals("reportname") || o.getData_key().equals("checkproj")) {
            return o.getData_value();
        } else {
            return parseValue(o.getData_value());
        }
    }

    /**
     * Trims the value and parses it, and any parse failure is logged and returns "". Null gives
     * "", and an empty string is returned unchanged.
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        value = value.trim();
        try {
            // Comparison prefixes are tested first, so the value after "<", "≤", "小于" or the
            // full-width less-than is parsed directly. For example, "<0.5" gives "0.5".
            if (value.startsWith("<")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("≤")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("小于")) {
                return String.valueOf(Double.parseDouble(value.substring(2)));
            } else if (value.startsWith("＜")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.contains("×10-³")) {
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("×10-³"))) / 1000);
            } else if (value.contains("×10-4")) {
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("×10-4"))) / 10000);
            } else {
                // The parse only validates the value: a number is returned as it was trimmed, and
                // a non-numeric value falls into the catch.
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

}

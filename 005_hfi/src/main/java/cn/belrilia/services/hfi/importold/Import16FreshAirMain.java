/*
 * Copies every valid row of collect type 17 from hc_check_result_collect_data into check_result,
 * one insert per source row. importResultData hands off to importFreshAir, which reads all rows
 * over a single connection ordered by hc_id and row_flag. For each row it takes a fixed target id
 * from getTargetId and a converted value from getCheckValue, which falls back to parseValue for
 * keys it does not pass through as-is. Consecutive rows with the same row_flag share one result
 * number from snowFlake, and a new number is drawn each time row_flag changes. An unknown key or
 * an unexpected verdict throws a RuntimeException and stops the loop.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 新风检测结果导入
 */
public class Import16FreshAirMain extends BaseImportMain {


    /**
     * Public entry point; it only delegates to importFreshAir.
     */
    public static void importResultData() throws SQLException {
        importFreshAir();
    }

    private static void importFreshAir() throws SQLException {
        QueryRunner qr = new QueryRunner();
        // Ordering by hc_id then row_flag keeps the rows of one row_flag next to each other, which
        // the result-number grouping in the loop depends on.
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  where collect_type = 17 and  is_valid=true order by hc_id,row_flag";
        // The connection is closed in the finally block, so it is released even when a query or an
        // insert throws.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));

        // uuid_short() supplies id on the database side, so only the ten remaining columns are
        // bound from params, in column order.
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) " +
                "values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        // One array is reused for every insert; each slot is overwritten before each update call.
        Object[] params = new Object[10];
        // Returning here still runs the finally block, so an empty read closes the connection
        // without inserting anything.
        if (result == null || result.isEmpty()) {
            return;
        }
        // Seeding from the first row keeps that row from drawing a second number; row flags A, A,
        // B get result numbers n1, n1, n2.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count=0;
        for (HcCheckResultCollectData o : result) {
        	count++;
            if (!currentRowflag.equals(o.getRow_flag())) {
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }
            params[0] = o.getHc_id();
            params[1] = o.getCid();
            params[2] = currentResultNo;
            params[3] = getTargetId(o);
            params[4] = getCheckValue(o);
            // Range type is null and min/max are empty strings because these indicators carry only
            // a single value.
            params[5] = null;
            params[6] = "";
            params[7] = "";

            // Both date columns take the source row's create_date.
            params[8] = o.getCreate_date();
            params[9] = o.getCreate_date();

            qr.update(conn, insertSql, params);
            // Prints progress after every 100th row, for example after rows 100 and 200.
            if(count%100==0){
            	System.out.println("进度:"+ count + "条");
            }
          
        }
        } finally {
            conn.close();
        }
    }

    /**
     * Maps data_key to a fixed target id. Any other key throws, and this runs before
     * getCheckValue, so unknown keys never reach value conversion.
     */
    private static int getTargetId(HcCheckResultCollectData o) {
    	String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 115;
            case "clearhouse":
                return 117;
            case "checkresult":
                return 116;
            case "personcount":
                return 118;
            case "result":
                return 120;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    /**
     * Converts codes "0", "1", "2" to "1", "2", "3", and the empty string to "1"; any other value
     * throws, and a null value throws from equals.
     */
    private static String getValueRangeType(HcCheckResultCollectData o) {
        if (o.getData_value().equals("0")) {
            return "1";
        } else if (o.getData_value().equals("1")) {
            return "2";
        } else if (o.getData_value().equals("2")) {
            return "3";
        }
        else if (o.getData_value().equals(""))
        {
        	return "1";
        }
        else {
            throw new RuntimeException("检测结果值的范围类型不正确: " + o.getData_value() + " row_flag=" + o.getRow_flag());
        }
    }

    /**
     * For "result", null and "-1" give "", the two text verdicts give "3" and "2", codes "0", "1",
     * "2" give "2", "3", "1", and empty gives "1". reportname, clearhouse and personcount pass
     * through raw. Since getTargetId rejects other keys first, only checkresult reaches
     * parseValue.
     */
    private static String getCheckValue(HcCheckResultCollectData o) {
        if (o.getData_key().equals("result")) {
            if (o.getData_value() == null) {
                return "";
            }else if (o.getData_value().equals("不合格")) {
                return "3";
            }else if (o.getData_value().equals("符合")) {
                return "2";
            }
            else if (o.getData_value().equals("0")) {
                return "2";
            } else if (o.getData_value().equals("1")) {
                return "3";
            } else if (o.getData_value().equals("2")) {
                return "1";
            } else if (o.getData_value().length() == 0) {
                return "1";
            } else if(o.getData_value().equals("-1")){
                return "";
            }
            else {
                throw new RuntimeException("判定结果值不正确:" + o.getData_value());
            }
        } else if (o.getData_key().equals("reportname")) {
            return o.getData_value();
        }
        else if (o.getData_key().equals("clearhouse")) {
            return o.getData_value();
        }
        else if (o.getData_key().equals("personcount")) 
        {
            return o.getData_value();
        }
        else {
            return parseValue(o.getData_value());
        }
    }

    /**
     * Reduces measurement text to its leading number, e.g. "1.5倍" to "1.5", "<0.3~0.5" to "0.3",
     * "2-4" to "2.0". Text starting with a minus sign takes the "-" branch and parses an empty
     * prefix, so it returns "".
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        }

        // Empty input is returned before trimming. Whitespace-only input trims to "", fails to
        // parse, and also ends as "".
        if (value.isEmpty()) {
            return value;
        }
        value = value.trim();

        try {
            if (value.contains("倍")) {
                value = String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));
            } else if (value.contains("~")) {
                // Both the ASCII and the full-width less-than prefix are skipped before the range
                // separator is looked for.
                if (value.startsWith("<") || value.startsWith("＜")) {
                    value = String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("~"))));
                } else {
                    value = String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("~"))));
                }
            } else if (value.contains("-")) {
                if (value.startsWith("<") || value.startsWith("＜")) {
                    value = String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("-"))));
                } else {
                    value = String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("-"))));
                }
            } else if (value.contains("*")) {
                value = String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("*"))));
            } else if (value.startsWith("<")) {
                value = String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("≤")) {
                value = String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("小于")) {
                value = String.valueOf(Double.parseDouble(value.substring(2)));
            } else if (value.startsWith("＜")) {
                value = String.valueOf(Double.parseDouble(value.substring(1)));
            } else {
                // only checks that the value is numeric; the original text is kept
                Double.parseDouble(value);
            }

            // Converted branches return Double text ("<3" becomes "3.0"), while a plain number
            // keeps its original text ("3" stays "3").
            return value;
        } catch (Exception e) {
            // Parse failures are printed and returned as "", so one bad value does not stop the
            // import.
            System.out.println("转数字异常,value=" + value);

            return "";
        }
    }

    /**
     * url, user and password come from BaseImportMain; each call opens a new connection.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }


}

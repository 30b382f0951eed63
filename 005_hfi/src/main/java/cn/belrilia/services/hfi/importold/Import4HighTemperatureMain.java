/*
 * Copies high-temperature check results, the valid records with collect_type 12, from
 * hc_check_result_collect_data into check_result, with one inserted row per source record.
 * importResultData reads all matching records on one connection. Consecutive records with the same
 * row_flag share one result number. Each record's data_key is mapped to a numeric target id, and
 * its data_value to a stored check value through getCheckValue and parseValue. The connection
 * settings and the snowFlake id generator are inherited from BaseImportMain.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 导入高温数据
 */
public class Import4HighTemperatureMain extends BaseImportMain {

    public static void importResultData() throws SQLException {
        importHighTemperature();
    }

    private static void importHighTemperature() throws SQLException {
        QueryRunner qr = new QueryRunner();
        // Ordering by hc_id and then row_flag keeps the fields of one collected row next to each
        // other, which the grouping loop below relies on.
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  " +
                "where collect_type = 12 and  is_valid=true order by hc_id,row_flag";
        // try-with-resources closes the connection on every exit, including the early return for
        // an empty result and any exception thrown by an insert.
        try (Connection conn = getConnection()) {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<>(HcCheckResultCollectData.class));

        // The database fills id through uuid_short(), so the ten placeholders begin at check_id
        // and line up with params[0] to params[9].
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        // One array is reused for every insert, and every slot is overwritten on each pass, so no
        // value carries over from the previous record.
        Object[] params = new Object[10];
        if (result == null || result.isEmpty()) {
            return;
        }
        // Seeding from the first record stops the first record from starting a new group at once.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;
        for (HcCheckResultCollectData o : result) {
            count++;
            // A change of row_flag starts a new result group: flags A, A, B give result numbers
            // n1, n1, n2, so all records of one row share result_no.
            if (!currentRowflag.equals(o.getRow_flag())) {
                //新的一行数据
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }
            params[0] = o.getHc_id();
            params[1] = o.getCid();
            params[2] = currentResultNo;
            // getTargetId runs before getCheckValue, so a record with an unmapped key throws here
            // before any value conversion.
            params[3] = getTargetId(o);
            params[4] = getCheckValue(o);
            params[5] = null;
            params[6] = "";
            params[7] = "";
            params[8] = o.getCreate_date();
            params[9] = o.getCreate_date();
            // Each record is sent by its own update call, with no batching, so an exception stops
            // the loop after the earlier records have already been sent.
            qr.update(conn, insertSql, params);
            // Progress is printed at 1000, 2000 and so on; a final count below the next thousand
            // is not printed.
            if (count % 1000 == 0) {
                System.out.println("进度:" + count + "条");
            }
        }

        }
    }

    /**
     * Maps a data_key to a fixed target id, for example "strong" gives 35. A null key makes the
     * String switch throw NullPointerException. Any other unlisted key throws a RuntimeException,
     * which ends the whole import.
     */
    private static int getTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 33;
            case "strong":
                return 35;
            case "time":
                return 34;
            case "checkresult":
                return 36;
            case "result":
                return 37;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    private static String getValueRangeType(HcCheckResultCollectData o) {
        if (o.getData_value().equals("0")) {
            return "1";
        } else if (o.getData_value().equals("1")) {
            return "2";
        } else if (o.getData_value().equals("2")) {
            return "3";
        } else if (o.getData_value().equals("")) {
            return "1";
        }
        else {
            throw new RuntimeException("检测结果值的范围类型不正确: " + o.getData_value() + " row_flag=" + o.getRow_flag());
        }
    }

    /**
     * Chooses the conversion by key: verdict keys become codes, the strength level becomes a
     * number, report names pass through unchanged, and every other key goes through parseValue.
     */
    private static String getCheckValue(HcCheckResultCollectData o) {
        // Verdict codes: "不合格" and "1" give "3", "符合" and "0" give "2", "2" and the empty string
        // give "1", and null and "-1" give "". Any other value throws. Null is tested first, so
        // the later equals calls cannot meet a null.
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
        } else if (o.getData_key().equals("strong")) {
            // Roman numerals Ⅰ to Ⅳ map to "1" to "4", and a missing or empty level gives "".
            if (o.getData_value() == null || o.getData_value().equals("")) {
                return "";
            } else if (o.getData_value().equals("Ⅱ")) {
                return "2";
            } else if (o.getData_value().equals("Ⅰ")) {
                return "1";
            } else if (o.getData_value().equals("Ⅲ")) {
                return "3";
            } else if (o.getData_value().equals("Ⅳ")) {
                return "4";
            } else {
                // A plain integer is taken as zero-based and shifted up by one, so "1" gives "2".
                // parseInt sits outside any try, so a non-numeric level throws
                // NumberFormatException and ends the import.
                return String.valueOf(Integer.parseInt(o.getData_value()) + 1);
            }
        } else if (o.getData_key().equals("reportname") || o.getData_key().equals("checkproj")) {
            return o.getData_value();
        } else {
            return parseValue(o.getData_value());
        }
    }

    /**
     * Pulls the leading number out of a free-text measurement. Null gives "", and an empty value
     * is returned as it is. Anything else is trimmed and parsed, and any parse failure is logged
     * and yields "" instead of propagating.
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        value = value.trim();
        try {
            // The checks run in order, so a value with several markers takes the first rule that
            // matches. For example, "3倍" gives "3.0". In "<0.5~1" the leading ASCII or full-width
            // less-than is skipped and the text before the tilde is parsed, which gives "0.5".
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
                // The parse here only validates the value: a numeric value is returned in its
                // trimmed spelling, so "25" stays "25" rather than becoming "25.0", and a
                // non-numeric value falls into the catch.
                String.valueOf(Double.parseDouble(value));
                return value;
            }
        } catch (Exception e) {
            System.out.println("转数字异常,value=" + value);
            return "";
        }
    }

    /**
     * Opens a new connection on each call, using the inherited url, user and password.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

}

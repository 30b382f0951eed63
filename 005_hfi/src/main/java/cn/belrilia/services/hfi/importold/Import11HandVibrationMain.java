/*
 * Copies hand-vibration readings (rows with collect_type 8) from hc_check_result_collect_data into
 * check_result, one insert per source row. importResultData is the only public entry point and
 * runs importHandVibration. importHandVibration loads all matching rows and gives one shared
 * result_no to each run of rows with the same row_flag. For each row it gets target_id from
 * getTargetId and check_value from getCheckValue, which in turn passes numeric text through
 * parseValue. All inserts use one connection from getConnection.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 *
 * 手传振动
 */
public class Import11HandVibrationMain extends BaseImportMain {

    public static void importResultData() throws SQLException {
        // 手传振动
        importHandVibration();
    }

    /**
     * 手传振动录入
     */
    private static void importHandVibration() throws SQLException {
        QueryRunner qr = new QueryRunner();
        // The ordering by hc_id and then row_flag places rows of one row_flag next to each other,
        // which the loop below needs because it only compares each row with the one before it.
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data " +
                " where collect_type = 8 and  is_valid=true order by hc_id,row_flag";

        try (Connection conn = getConnection()) {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<>(HcCheckResultCollectData.class));
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,check_value, check_value_range_type,  check_value_min, check_value_max,create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        Object[] params = new Object[10];

        // An empty or null result returns before result.get(0) is read; the try-with-resources
        // still closes the connection on this early return.
        if (result == null || result.isEmpty()) return;

        // Rows of one row_flag form one result group; each group gets its own id from the
        // inherited snowFlake generator.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;

        for (HcCheckResultCollectData o : result) {
            count++;
            // Example: row_flags A, A, B give the first two rows one result_no and the third a new
            // one.
            if (!currentRowflag.equals(o.getRow_flag())) {
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }

            // The same params array is reused for every row, and each of its ten slots is written
            // again here, so no value from the previous row is carried over.
            params[0] = o.getHc_id(); // check_id
            params[1] = o.getCid();// cid
            params[2] = currentResultNo; // result_no
            // An unknown data_key makes getTargetId throw, which ends the loop and the whole
            // import at this row.
            params[3] = getTargetId(o); // target_id

            params[4] = getCheckValue(o); // check_value

            params[5] = null; // check_value_range_type
            params[6] = ""; // check_value_min
            params[7] = ""; // check_value_max

            // 使用导入的创建时间
            params[8] = o.getCreate_date();
            // update_date is set from the source create_date as well, not from update_date.
            params[9] = o.getCreate_date();

            qr.update(conn, insertSql, params);
            if (count % 100 == 0) {
                System.out.println("进度:" + count + "条");
            }
        }
        }
    }

    /**
     * 获取手传振动检测指标id
     */
    private static int getTargetId(HcCheckResultCollectData o) {

        // Maps each data_key to a fixed target id; any other key throws, and a null key makes the
        // switch throw NullPointerException.
        String d = o.getData_key();


        switch (d) {
            case "reportname":
                return 84;
            case "time":
                return 85;
            case "speed":
                return 86;
            case "result":
                return 87;
        }

        throw new RuntimeException("指标未找到:" + d);

    }

    /**
     * 获取检测的范围类型
     */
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

        throw new RuntimeException("检测结果值的范围类型不正确: " + o.getData_value() + " row_flag=" + o.getRow_flag());
    }


    /**
     * 获取检测值
     */
    private static String getCheckValue(HcCheckResultCollectData o) {


        // Only the "result" key goes through these code tables; "reportname" is copied as is, and
        // every other key is passed through parseValue.
        if (o.getData_key().equals("result")) {

            // Text labels are checked before the numeric codes; a null value gives an empty
            // string.
            if (o.getData_value() == null) {
                return "";
            } else if (o.getData_value().equals("不合格")) {
                return "3";
            } else if (o.getData_value().equals("符合")) {
                return "2";
            }


            // Numeric codes are remapped: "0"→"2", "1"→"3", "2"→"1", empty→"1", "-1"→"". Any other
            // value throws.
            if (o.getData_value().equals("0")) {
                return "2";
            } else if (o.getData_value().equals("1")) {
                return "3";
            } else if (o.getData_value().equals("2")) {
                return "1";
            } else if (o.getData_value().length() == 0) {
                return "1";
            } else if (o.getData_value().equals("-1")) {
                return "";
            }

            throw new RuntimeException("判定结果值不正确:" + o.getData_value());
        }


        if (o.getData_key().equals("reportname")) {
            return o.getData_value();
        }

        return parseValue(o.getData_value());

    }

    /**
     * 老数据中的值,需要经常处理,这里转一次数字吧
     */
    private static String parseValue(String value) {

        // The null and empty checks run before trim, so a whitespace-only value is trimmed to ""
        // and then fails to parse below, which also gives "".
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        value = value.trim();

        // The first matching marker wins, and the number before it is kept: "3倍"→"3.0",
        // "<0.5~1"→"0.5", "2*3"→"2.0", "小于5"→"5.0".
        try {
            if (value.contains("倍")) {
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));
            } else if (value.contains("~")) {

                if (value.startsWith("<") || value.startsWith("＜")) {
                    return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("~"))));
                } else {
                    return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("~"))));
                }
            } else if (value.contains("-")) {

                // A range such as "1.2-3.4" gives "1.2"; a value such as "-1" gives an empty
                // prefix, which fails to parse and so yields "".
                if (value.startsWith("<") || value.startsWith("＜")) {
                    return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("-"))));
                }

                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("-"))));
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
                // The parse only checks that the value is a number; the trimmed text is returned,
                // so "12" stays "12" and does not become "12.0".
                String.valueOf(Double.parseDouble(value));
                return value;
            }
        } catch (Exception e) {
            // Any parse failure is logged and falls through to an empty string instead of stopping
            // the import.
            System.out.println("转数字异常,value=" + value);
        }

        return "";
    }

    /**
     * Opens a new connection with the inherited url, user and password; the caller closes it.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }


}

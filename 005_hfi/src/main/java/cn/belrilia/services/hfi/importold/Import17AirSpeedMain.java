/*
 * Copies every valid row of collect type 16 from hc_check_result_collect_data into check_result,
 * one insert per source row, over a single connection opened with try-with-resources. Rows are
 * read ordered by hc_id and row_flag. Each row gets its target id from getTargetId and its value
 * from getCheckValue, which sends keys it does not pass through raw on to parseValue. A result
 * number from snowFlake is shared by each run of equal row_flag values and renewed when row_flag
 * changes. Unknown keys or verdicts throw and end the loop.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * 控制风速检测结果导入
 */
public class Import17AirSpeedMain extends BaseImportMain {


    /**
     * Public entry point; it only delegates to importAirSpeed.
     */
    public static void importResultData() throws SQLException {
        importAirSpeed();
    }

    private static void importAirSpeed() throws SQLException {
        QueryRunner qr = new QueryRunner();
        // Sorting by hc_id then row_flag keeps rows of one row_flag adjacent, which the
        // result-number grouping below needs.
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  where collect_type = 16 and  is_valid=true order by hc_id,row_flag";
        // try-with-resources closes the connection on normal return, on the early empty return and
        // when an exception escapes.
        try (Connection conn = getConnection()) {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));

        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) " +
                "values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        // One reused array for all inserts; every slot is rewritten before each update.
        Object[] params = new Object[10];
        if (result == null || result.isEmpty()) {
            return;
        }
        // The first row's flag seeds the comparison, so the first row keeps the initially drawn
        // number. Flags X, Y, Y yield n1, n2, n2.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count=0;
        for (HcCheckResultCollectData o : result) {
        	count++;
            // A null row_flag on the first row would make this equals call throw a
            // NullPointerException.
            if (!currentRowflag.equals(o.getRow_flag())) {
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }
            params[0] = o.getHc_id();
            params[1] = o.getCid();
            params[2] = currentResultNo;
            params[3] = getTargetId(o);
            params[4] = getCheckValue(o);
            // Range type null and empty min/max: these rows hold one value and no range.
            params[5] = null;
            params[6] = "";
            params[7] = "";

            // Both date columns are filled from the source row's create_date.
            params[8] = o.getCreate_date();
            params[9] = o.getCreate_date();

            qr.update(conn, insertSql, params);

            // Progress line after every 100th processed row.
            if(count%100==0){
            	System.out.println("进度:"+ count + "条");
            }
          
        }
        }
    }

    /**
     * Only three keys are accepted, each with a fixed target id; any other key throws before its
     * value is converted, and a null key fails in the switch.
     */
    private static int getTargetId(HcCheckResultCollectData o) {
    	String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 121;
            case "checkresult":
                return 122;
            case "result":
                return 123;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    /**
     * Maps "0", "1", "2" to "1", "2", "3" and the empty string to "1"; other values throw, and a
     * null value fails on equals.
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
     * For "result": null and "-1" give "", the two text verdicts give "3" and "2", codes "0", "1",
     * "2" give "2", "3", "1", and empty gives "1"; anything else throws. reportname passes through
     * raw, and given getTargetId only checkresult reaches parseValue.
     */
    private static String getCheckValue(HcCheckResultCollectData o) {
        if (o.getData_key().equals("result")) {
            if (o.getData_value() == null) {
                return "";
            }else if(o.getData_value().equals("不合格")) {
                return "3";
            }else if(o.getData_value().equals("符合")) {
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
        else {
        	
            return parseValue(o.getData_value());
        }
    }

    /**
     * Keeps the leading number of a measurement, e.g. "2倍" to "2.0", "＜1~3" to "1.0", "5-8" to
     * "5.0", "小于4" to "4.0". A value beginning with "-" hits the range branch with an empty prefix
     * and ends as "".
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        }

        // Empty input returns before trimming; whitespace-only input trims to "", fails parsing
        // and also returns "".
        if (value.isEmpty()) {
            return value;
        }
        value = value.trim();

        try {
            if (value.contains("倍")) {
            	value = String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));
            } else if (value.contains("~")) {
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

            // Plain numbers keep their original text ("7" stays "7"), while converted branches
            // return Double text.
            return value;
        } catch (Exception e) {
            // Unparseable values are printed and mapped to "" rather than aborting the import.
            System.out.println("转数字异常,value=" + value);

            return "";
        }
    }

    /**
     * Connection settings are inherited from BaseImportMain; every call opens a fresh connection.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }


}

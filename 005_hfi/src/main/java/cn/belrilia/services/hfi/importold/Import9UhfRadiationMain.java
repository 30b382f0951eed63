/*
 * Copies UHF radiation check data (collect_type 7) from hc_check_result_collect_data into
 * check_result. Unlike the microwave and high-frequency imports, no rows are merged, so every
 * source row becomes exactly one insert. getTargetId chooses the target id and getCheckValue
 * converts the value. Rows come ordered by hc_id and row_flag, and a new snowflake result number
 * is drawn whenever row_flag changes, so rows of one row_flag share a number.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class Import9UhfRadiationMain extends BaseImportMain {

    /**
     * Public entry point that only delegates to the private import step.
     */
    public static void importResultData() throws SQLException {
        importUhfRadiation();
    }

    private static void importUhfRadiation() throws SQLException {
        QueryRunner qr = new QueryRunner();
        String sql = "select cid, hc_id, data_key," +
                "row_flag, data_value,result_collect_id,create_date," +
                "update_date from hc_check_result_collect_data " +
                " where collect_type = 7 and  is_valid=true order by hc_id,row_flag";
        // Closed in finally, which also covers the early return when no rows match.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        Object[] params = new Object[10];
        if (result == null || result.isEmpty()) {
            return;
        }
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;
        for (HcCheckResultCollectData o : result) {
            count++;
            // Only the result number changes per group, because this import has no paired rows to
            // flush.
            if (!currentRowflag.equals(o.getRow_flag())) {//如果与上条记录不同的检验单
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();//重新生成一个新的托号
            }
            params[0] = o.getHc_id();
            params[1] = o.getCid();
            params[2] = currentResultNo;
            params[3] = getTargetId(o);
            params[4] = getCheckValue(o);
            params[5] = null;//检验值范围类型（范围值、值列表）
            // min and max are always stored as empty strings here.
            params[6] = "";//min
            params[7] = "";//max
            params[8] = o.getCreate_date();
            params[9] = o.getCreate_date();
            qr.update(conn, insertSql, params);
            // Every row is inserted, so progress is printed exactly every 100 rows.
            if (count % 100 == 0) {
                System.out.println("进度:" + count + "条");
            }
        }
        } finally {
            conn.close();
        }
    }

    /**
     * Fixed table from data_key to target id for this collect type; an unknown key stops the
     * import with a RuntimeException.
     */
    private static int getTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 70;
            case "type":
                return 71;
            case "time":
                return 72;
            case "power":
                return 73;
            case "electric":
                return 74;
            case "result":
                return 75;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    private static String getValueRangeType(HcCheckResultCollectData o) {
        if (o.getData_value().equals("0")) {//0是范围值
            return "1";
        } else if (o.getData_value().equals("1")) {//1是列表
            return "2";
        } else if (o.getData_value().equals("2")) {//2是计算
            return "3";
        } else if (o.getData_value().equals("")) {
            return "1";//""是范围值
        }
        throw new RuntimeException("检测结果值的范围类型不正确: " + o.getData_value() + " row_flag=" + o.getRow_flag());
    }

    /**
     * null is checked first, so a null result value gives "" rather than a NullPointerException.
     */
    private static String getCheckValue(HcCheckResultCollectData o) {
        if (o.getData_key().equals("result")) {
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
            }
            throw new RuntimeException("判定结果值不正确:" + o.getData_value());
        }
        // For type, null or empty gives "", "0" becomes "2", and any other value is stored
        // unchanged.
        if (o.getData_key().equals("type")) {
            if (o.getData_value() == null || o.getData_value().equals("")) {
                return "";
            }
            if (o.getData_value().equals("0")) {
                return "2";
            }
            return o.getData_value();
        }
        if (o.getData_key().equals("reportname")) {
            return o.getData_value();
        }
        // reportname keeps its raw text, and all remaining keys go through parseValue.
        return parseValue(o.getData_value());
    }

    /**
     * 取值规则：含"倍"或"*"时取其前面的数字；含范围（~或-）时取起始值；数值前有"<"、"＜"、"≤"或"小于"时去掉符号只取数字；不是数字时返回空字符串
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        // Trimming happens after the empty check, so a whitespace-only value becomes "", fails to
        // parse, and gives "".
        value = value.trim();
        try {
            // The order of checks decides the result: "3倍" gives "3.0", "<1~5" gives "1.0", "2-4"
            // gives "2.0", and "2*10" gives "2.0".
            if (value.contains("倍")) {
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("倍"))));
            } else if (value.contains("~")) {
                if (value.startsWith("<") || value.startsWith("＜")) {
                    return String.valueOf(Double.parseDouble(value.substring(1, value.indexOf("~"))));
                }
                return String.valueOf(Double.parseDouble(value.substring(0, value.indexOf("~"))));
            } else if (value.contains("-")) {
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
                // 仅校验是否为数字，原样返回
                String.valueOf(Double.parseDouble(value));
                return value;
            }
        } catch (Exception e) {
            // Any parse failure gives "" and the import continues.
            System.out.println("转数字异常,value=" + value);
            return "";
        }

    }

    /**
     * Opens a new connection from the inherited url, user and password; importUhfRadiation closes
     * it.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }
}

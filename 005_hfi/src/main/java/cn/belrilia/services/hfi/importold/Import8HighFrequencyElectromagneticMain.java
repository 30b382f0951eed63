/*
 * Copies high-frequency electromagnetic check data (collect_type 5) from
 * hc_check_result_collect_data into check_result, following the same grouped flow as the microwave
 * import. Rows are ordered by hc_id and row_flag, each run of equal row_flag shares one snowflake
 * result number, and each ordinary row becomes one insert. The frequency1 and frequency2 rows are
 * buffered and merged by setFrequencyValue into one row whose check_value_min and check_value_max
 * hold the two parsed frequencies and whose check_value is null. The buffer is flushed on each
 * row_flag change and once after the loop.
 */
package cn.belrilia.services.hfi.importold;

import cn.belrilia.util.common.date.DateUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class Import8HighFrequencyElectromagneticMain extends BaseImportMain {

    /**
     * Public entry point that only delegates to the private import step.
     */
    public static void importResultData() throws SQLException {
        importHighFrequencyElectromagnetic();
    }

    private static void importHighFrequencyElectromagnetic() throws SQLException {
        QueryRunner qr = new QueryRunner();
        String sql = "select cid, hc_id, data_key," +
                "row_flag, data_value,result_collect_id,create_date," +
                "update_date from hc_check_result_collect_data " +
                " where collect_type = 5 and  is_valid=true order by hc_id,row_flag";
        // The connection is opened before the try and closed in finally, so it is released on the
        // early return and on any exception thrown after it opens.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        // Reused for every insert; each path writes all ten slots before update.
        Object[] params = new Object[10];
        // Holds the frequency rows of the current row_flag until that group ends.
        List<HcCheckResultCollectData> frequencyList = new ArrayList<>(2);
        if (result == null || result.isEmpty()) {
            return;
        }
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;
        for (HcCheckResultCollectData o : result) {
            count++;
            // The pending frequency rows are flushed with the old result number before a new
            // number is drawn for the next group.
            if (!currentRowflag.equals(o.getRow_flag())) {//如果与上条记录不同的检验单
                if (!frequencyList.isEmpty()) {
                    setFrequencyValue(params, frequencyList, currentResultNo);
                    qr.update(conn, insertSql, params);
                }
                frequencyList.clear();
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();//重新生成一个新的托号
            }
            // Only the two frequency keys are buffered; every other key is inserted at once as its
            // own row.
            if (o.getData_key().equals("frequency1") || o.getData_key().equals("frequency2")) {
                frequencyList.add(o);
            } else {
                params[0] = o.getHc_id();
                params[1] = o.getCid();
                params[2] = currentResultNo;
                params[3] = getChemicalTargetId(o);
                params[4] = getChemicalCheckValue(o);
                params[5] = null;//检验值范围类型（范围值、值列表）
                params[6] = "";//min
                params[7] = "";//max
                params[8] = o.getCreate_date();
                params[9] = o.getCreate_date();
                qr.update(conn, insertSql, params);
                // count also includes buffered frequency rows, so some multiples of 100 are
                // skipped in the progress output.
                if (count % 100 == 0) {
                    System.out.println("进度:" + count + "条");
                }
            }
        }
        // The final group never sees a row_flag change, so its frequency rows are written here.
        if (!frequencyList.isEmpty()) {
            setFrequencyValue(params, frequencyList, currentResultNo);
            qr.update(conn, insertSql, params);
        }
        frequencyList.clear();
        } finally {
            conn.close();
        }
    }

    /**
     * Fills params for the merged frequency row from the first buffered row, with check_value left
     * null and the two frequencies placed in min and max.
     */
    private static void setFrequencyValue(Object[] params, List<HcCheckResultCollectData> list, Long resultNo) {
        if (list.isEmpty()) {
            return;
        }
        params[0] = list.get(0).getHc_id();
        params[1] = list.get(0).getCid();
        params[2] = resultNo;
        params[3] = getChemicalTargetId(list.get(0));
        params[4] = null;//检验值
        params[5] = null;//检验值范围类型（范围值、值列表）
        params[6] = null;//min
        params[7] = null;//max
        params[8] = list.get(0).getCreate_date();
        params[9] = list.get(0).getCreate_date();
        // One or two frequency rows are accepted, and any other count throws; this check runs
        // after params are already filled.
        if (list.size() != 2 && list.size() != 1) {
            throw new RuntimeException("frequency的值个数不正确,row_flag=" + list.get(0).getRow_flag());
        }
        String value1 = "";
        String value2 = "";
        for (HcCheckResultCollectData data : list) {
            if (data.getData_key().equals("frequency1")) {
                value1 = data.getData_value();
            }
            if (data.getData_key().equals("frequency2")) {
                value2 = data.getData_value();
            }
        }
        // A missing frequency defaults to "0", which parseValue returns unchanged; for example,
        // frequency1 "<30" with no frequency2 gives min "30.0" and max "0".
        if (value1.equals("")) {
            value1 = "0";
        }
        if (value2.equals("")) {
            value2 = "0";
        }
        value1 = parseValue(value1);
        value2 = parseValue(value2);
        params[6] = value1;
        params[7] = value2;
    }

    /**
     * Fixed table from data_key to target id for this collect type; frequency1 and frequency2
     * share one id, and an unknown key throws.
     */
    private static int getChemicalTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 64;
            case "frequency1":
            case "frequency2":
                return 65;
            case "time":
                return 66;
            case "estrong":
                return 67;
            case "mstrong":
                return 68;
            case "result":
                return 69;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    /**
     * For result, codes 0, 1 and 2 become 2, 3 and 1, empty becomes 1, and -1 becomes empty; other
     * values throw, and null throws NullPointerException.
     */
    private static String getChemicalCheckValue(HcCheckResultCollectData o) {
        if (o.getData_key().equals("result")) {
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
        // reportname and checkproj keep their raw text; all other keys go through parseValue.
        if (o.getData_key().equals("reportname") || o.getData_key().equals("checkproj")) {
            return o.getData_value();
        }
        return parseValue(o.getData_value());
    }

    /**
     * 去掉数值前的"<"、"＜"或"小于"后转为数字；不是数字时返回空字符串
     */
    private static String parseValue(String value) {
        // null gives "", and an empty string is returned as it is.
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        try {
            // Prefixed values are rewritten through Double, so "<0.5" gives "0.5"; plain numbers
            // keep their original text.
            if (value.startsWith("<")) {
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
            // A non-numeric value, or a prefix with nothing after it, gives "" and the import
            // continues.
            System.out.println("转数字异常,value=" + value);
            return "";
        }

    }


    /**
     * Opens a new connection from the inherited url, user and password;
     * importHighFrequencyElectromagnetic closes it.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    private static boolean isEarlyStandard(HcCheckResultCollectData o) {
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

/*
 * Copies microwave-radiation check data (collect_type 9) from hc_check_result_collect_data into
 * check_result, with one insert per source row except the type1/type2 pair, which is merged into
 * one row. importMicrowaveRadiation reads all valid rows ordered by hc_id and row_flag and gives
 * each run of equal row_flag one snowflake result number. getChemicalTargetId and
 * getChemicalCheckValue map each data_key to a target id and a converted check value. The two type
 * rows are buffered and written by setTypeValue when row_flag changes and once more after the
 * loop. One connection and one reused ten-slot parameter array serve every insert.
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

public class Import7MicrowaveRadiationMain extends BaseImportMain {

    /**
     * Public entry point that only delegates to the microwave import step.
     */
    public static void importResultData() throws SQLException {
        importMicrowaveRadiation();
    }

    public static void importMicrowaveRadiation() throws SQLException {
        QueryRunner qr = new QueryRunner();
        String sql = "select cid, hc_id, data_key," +
                "row_flag, data_value,result_collect_id,create_date," +
                "update_date from hc_check_result_collect_data " +
                " where collect_type = 9 and  is_valid=true order by hc_id,row_flag";
        // Try-with-resources closes the connection on the early return for an empty result and
        // when an insert or a mapping throws.
        try (Connection conn = getConnection()) {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));
        // id is filled by the database through uuid_short(), so the ten placeholders take
        // params[0] to params[9] in order.
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        // Shared by every insert; each path writes all ten slots before calling update, so no
        // value carries over from the previous row.
        Object[] params = new Object[10];
        // Holds the type1 and type2 rows of the current row_flag until that group ends.
        List<HcCheckResultCollectData> typeList = new ArrayList<>(2);
        if (result == null || result.isEmpty()) {
            return;
        }
        // Rows of one row_flag must arrive together, which the ORDER BY ensures; a row_flag that
        // reappeared later would get a second result number.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;
        for (HcCheckResultCollectData o : result) {
            count++;
            // The pending type pair is flushed with the old result number before a new number is
            // drawn, so the pair stays with its own group.
            if (!currentRowflag.equals(o.getRow_flag())) {//如果与上条记录不同的检验单
                if (!typeList.isEmpty()) {
                    setTypeValue(params, typeList, currentResultNo);
                    qr.update(conn, insertSql, params);
                }
                typeList.clear();
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();//重新生成一个新的托号
            }
            // data_key is dereferenced directly, so a row with a null key throws
            // NullPointerException.
            if (o.getData_key().equals("type1") || o.getData_key().equals("type2")) {
                typeList.add(o);
            } else {
                params[0] = o.getHc_id();
                params[1] = o.getCid();
                params[2] = currentResultNo;
                params[3] = getChemicalTargetId(o);
                params[4] = getChemicalCheckValue(o);
                params[5] = null;//检验值范围类型（范围值、值列表）
                // Ordinary rows store empty strings for min and max, while the merged type row
                // stores null.
                params[6] = "";//min
                params[7] = "";//max
                params[8] = o.getCreate_date();
                params[9] = o.getCreate_date();
                qr.update(conn, insertSql, params);
                // count also includes buffered type rows, so progress is printed only when a
                // non-type row lands on a multiple of 100.
                if (count % 100 == 0) {
                    System.out.println("进度:" + count + "条");
                }
            }
        }
        // The last group never sees a row_flag change, so its type pair is written here.
        if (!typeList.isEmpty()) {
            setTypeValue(params, typeList, currentResultNo);
            qr.update(conn, insertSql, params);
        }
        typeList.clear();
        }
    }

    /**
     * Fills params for the merged type row: ids and dates come from the first buffered row, and
     * check_value becomes "x,y", where each half is a 0/1 code plus one.
     */
    private static void setTypeValue(Object[] params, List<HcCheckResultCollectData> list, Long resultNo) {
        if (list.isEmpty()) {
            return;
        }
        params[0] = list.get(0).getHc_id();
        params[1] = list.get(0).getCid();
        params[2] = resultNo;
        params[3] = getChemicalTargetId(list.get(0));
        params[4] = null;//检验值（0,1）
        params[5] = null;//检验值范围类型（范围值、值列表）
        params[6] = null;//min
        params[7] = null;//max
        params[8] = list.get(0).getCreate_date();
        params[9] = list.get(0).getCreate_date();
        // The size check runs after params are filled; a group with one or three type rows stops
        // the whole import with a RuntimeException.
        if (list.size() != 2) {
            throw new RuntimeException("type的值个数不正确,row_flag=" + list.get(0).getRow_flag());
        }
        String value1 = "";
        String value2 = "";
        for (HcCheckResultCollectData data : list) {
            if (data.getData_key().equals("type1")) {
                value1 = data.getData_value();
            }
            if (data.getData_key().equals("type2")) {
                value2 = data.getData_value();
            }
        }
        //辐射类型
        if (value1.equals("全身辐射")) {
            value1 = "0";
        }
        if (value1.equals("肢体局部辐射")) {
            value1 = "1";
        }
        //微波类型
        if (value2.equals("连续微波")) {
            value2 = "0";
        }
        if (value2.equals("脉冲微波")) {
            value2 = "1";
        }
        // A half left empty, such as when both buffered rows carry the same key, defaults to 0.
        if (value1.equals("")) {
            value1 = "0";
        }
        if (value2.equals("")) {
            value2 = "0";
        }
        // Example: type1 "肢体局部辐射" becomes "1" and then "2", and an empty type2 becomes "0" and
        // then "1", so check_value is "2,1".
        value1 = String.valueOf((Integer.parseInt(value1) + 1));
        value2 = String.valueOf((Integer.parseInt(value2) + 1));
        params[4] = value1 + "," + value2;
    }

    /**
     * Fixed table from data_key to target id for this collect type; type1 and type2 share one id,
     * and an unknown key throws a RuntimeException.
     */
    private static int getChemicalTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 57;
            case "type1":
            case "type2":
                return 58;
            case "time":
                return 59;
            case "amount":
                return 60;
            case "avgdensity":
                return 61;
            case "powerdensity":
                return 62;
            case "result":
                return 63;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    /**
     * For result, source codes 0, 1 and 2 become 2, 3 and 1, an empty value becomes 1, and -1
     * becomes empty; any other value throws, and a null value throws NullPointerException.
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
        // reportname and checkproj values are stored as raw text; every other key goes through
        // parseValue.
        if (o.getData_key().equals("reportname") || o.getData_key().equals("checkproj")) {
            return o.getData_value();
        }
        return parseValue(o.getData_value());
    }

    /**
     * 去掉数值前的"<"、"＜"或"小于"后转为数字；不是数字时返回空字符串
     */
    private static String parseValue(String value) {
        // null becomes "", and an empty string is returned unchanged, so both store an empty check
        // value.
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        try {
            // Prefixed values are rewritten through Double, so "<0.5" gives "0.5" and "小于3" gives
            // "3.0"; an unprefixed number such as "12" keeps its original text.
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
            // Any parse failure, such as "abc" or "<" alone, gives "" and the import continues.
            System.out.println("转数字异常,value=" + value);
            return "";
        }

    }


    /**
     * Opens a new JDBC connection with the url, user and password inherited from BaseImportMain;
     * the caller must close it.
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

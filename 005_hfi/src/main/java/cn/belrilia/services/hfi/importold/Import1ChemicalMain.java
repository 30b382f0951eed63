/*
 * Copies every valid row of collect type 1 from hc_check_result_collect_data into check_result,
 * reading over one connection in hc_id and row_flag order. Ordinary keys become one insert each,
 * using getChemicalTargetId and getChemicalCheckValue. The three cstel keys are instead buffered
 * per row_flag and merged by setStelValue into a single insert carrying range type, min and max.
 * That merged insert is written when row_flag changes and once more after the loop. Which target
 * id cstel and cmac rows get depends on isEarlyStandard, which compares the row's date with a
 * fixed cut-off.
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

/**
 * 化学有害因素检测结果导入
 */
public class Import1ChemicalMain extends BaseImportMain {


    /**
     * Public entry point; it only delegates to importChemical.
     */
    public static void importResultData() throws SQLException {

        importChemical();
    }

    private static void importChemical() throws SQLException {
        QueryRunner qr = new QueryRunner();
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  where collect_type = 1 and  is_valid=true order by hc_id,row_flag";
        // The finally block closes the connection even when an insert or a conversion throws.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<HcCheckResultCollectData>(HcCheckResultCollectData.class));

        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id," +
                "check_value, check_value_range_type,  check_value_min, check_value_max," +
                "create_date,update_date) " +
                "values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        // params is shared by direct inserts and the stel flush; setStelValue rewrites all ten
        // slots, so values from a previous direct insert do not carry into the stel row.
        Object[] params = new Object[10];
        // Holds the cstel1..cstel3 rows seen for the current row_flag until they are merged.
        List<HcCheckResultCollectData> cstelList = new ArrayList<>(3);
        if (result == null || result.isEmpty()) {
            return;
        }
        // Seeded from the first row so it shares the first drawn result number; flags A, A, B give
        // n1, n1, n2.
        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count=0;
        for (HcCheckResultCollectData o : result) {
            count++;
            if (!currentRowflag.equals(o.getRow_flag())) {
                // The pending stel row is flushed before a new result number is drawn, so it is
                // saved with the number of the row_flag it belongs to.
                if (!cstelList.isEmpty()) {
                    //保存stel的一行值
                    setStelValue(params, cstelList, currentResultNo);
                    qr.update(conn, insertSql, params);
                }
                cstelList.clear();
                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }

            // cstel rows are only collected here; their insert waits for the row_flag change or
            // the final flush.
            if (o.getData_key().equals("cstel1") || o.getData_key().equals("cstel2") || o.getData_key().equals("cstel3")) {
                cstelList.add(o);
            } else {
                //非stel的值，直接保存
                params[0] = o.getHc_id();
                params[1] = o.getCid();
                params[2] = currentResultNo;
                params[3] = getChemicalTargetId(o);
                params[4] = getChemicalCheckValue(o);
                params[5] = null;
                params[6] = "";
                params[7] = "";

                params[8] = o.getCreate_date();
                params[9] = o.getCreate_date();

                qr.update(conn, insertSql, params);

                // count includes buffered cstel rows, but the check sits in the non-stel branch,
                // so the message appears only when the 1000th, 2000th and so on row is a direct
                // insert.
                if (count % 1000 == 0) {
                    System.out.println("进度:" + count + "条");
                }
            }
        }
        // Flushes the last row_flag's stel values, which no later row_flag change would trigger.
        if (!cstelList.isEmpty()) {
            //保存stel的一行值
            setStelValue(params, cstelList, currentResultNo);

            qr.update(conn, insertSql, params);
        }
        cstelList.clear();
        } finally {
            conn.close();
        }
    }

    /**
     * 处理stel的值
     *
     * @param params      参数
     * @param cstelList   stel的值
     * @param currentResultNo  结果编号
     */
    private static void setStelValue(Object[] params, List<HcCheckResultCollectData> cstelList, Long currentResultNo) {

        // Rows 4 to 7 of params start as null, so a cstel key missing from a two-value list leaves
        // its column null.
        if (!cstelList.isEmpty()) {

            params[0] = cstelList.get(0).getHc_id();
            params[1] = cstelList.get(0).getCid();
            params[2] = currentResultNo;
            params[3] = getChemicalTargetId(cstelList.get(0));
            params[4] = null;
            params[5] = null;
            params[6] = null;
            params[7] = null;
            params[8] = cstelList.get(0).getCreate_date();
            params[9] = cstelList.get(0).getCreate_date();

            // A lone cstel value is parsed from text. "0.1~0.5" gives type "2", min "0.1" and max
            // "0.5" (the max is not passed through parseValue). "<0.2" gives type "2" with min and
            // max "0.2". "0.3" gives type "1" with both "0.3".
            if (cstelList.size() == 1) {
                String value = cstelList.get(0).getData_value();

                if (value.contains("~")) {
                    params[5] = "2";
                    params[6] = parseValue(value.substring(0, value.indexOf("~")));
                    params[7] = value.substring(value.indexOf("~") + 1);
                } else {
                    if (value.contains("＜") || value.contains("<")) {
                        params[5] = "2";
                        params[6] = parseValue(value.substring(1));
                        params[7] = params[6];
                    } else {
                        params[5] = "1";
                        params[6] = parseValue(value);
                        params[7] = params[6];
                    }
                }
                System.out.println("只有一个stel值，解析结果为" + params[5] + "," + params[6] + "," + params[7]);
            } else if (cstelList.size() == 3) {
                for (HcCheckResultCollectData cstel : cstelList) {
                    if (cstel.getData_key().equals("cstel1")) {
                        params[5] = getChemicalValueRangeType(cstel);
                    } else if (cstel.getData_key().equals("cstel2")) {
                        params[6] = parseValue(cstel.getData_value());
                    } else if (cstel.getData_key().equals("cstel3")) {
                        params[7] = parseValue(cstel.getData_value());
                    }
                }
            } else if (cstelList.size() == 2) {
                for (HcCheckResultCollectData cstel : cstelList) {
                    if (cstel.getData_key().equals("cstel1")) {
                        params[5] = getChemicalValueRangeType(cstel);
                    } else if (cstel.getData_key().equals("cstel2")) {
                        params[6] = parseValue(cstel.getData_value());
                    } else if (cstel.getData_key().equals("cstel3")) {
                        params[7] = parseValue(cstel.getData_value());
                    }
                }
            } else {
                throw new RuntimeException("cstel的值个数不正确,row_flag=" + cstelList.get(0).getRow_flag());
            }
        }
    }

    /**
     * The cstel and cmac keys resolve to different target ids depending on isEarlyStandard: 4 or 7
     * for cstel and 5 or 6 for cmac. Unknown keys throw.
     */
    private static int getChemicalTargetId(HcCheckResultCollectData o) {
        String dataKey = o.getData_key();
        switch (dataKey) {
            case "reportname":
                return 1;
            case "checkproj":
                return 2;
            case "ctwa":
                return 3;
            case "cstel2":
            case "cstel1":
            case "cstel3":
                if (isEarlyStandard(o)) {
                    return 4;
                }
                return 7;
            case "cmac":
                if (isEarlyStandard(o)) {
                    return 5;
                }
                return 6;
            case "peakcontactconcentration":
                return 8;
            case "times":
                return 9;
            case "result":
                return 10;
            default:
                throw new RuntimeException("指标未找到:" + dataKey);
        }
    }

    /**
     * Accepts only cstel1. "0", "1", "2" map to "1", "2", "3", and empty maps to "2", unlike the
     * other result imports, where empty maps to "1". Other values throw.
     */
    private static String getChemicalValueRangeType(HcCheckResultCollectData o) {
        if (!o.getData_key().equals("cstel1")) {
            throw new RuntimeException("获取检测结果值的范围类型 非法");
        }
        if (o.getData_value().equals("0")) {
            return "1";
        } else if (o.getData_value().equals("1")) {
            return "2";
        } else if (o.getData_value().equals("2")) {
            return "3";
        } else if (o.getData_value().length() == 0) {
            return "2";
        } else {
            throw new RuntimeException("检测结果值的范围类型不正确:" + o.getData_value() + "row_flag=" + o.getRow_flag());
        }
    }

    /**
     * For "result": null and "-1" give "", codes "0", "1", "2" give "2", "3", "1", empty gives
     * "1", and anything else throws. checkproj must parse as a long, so "0012" becomes "12" and
     * non-numeric text becomes "". Keys such as ctwa, cmac, peakcontactconcentration and times go
     * through parseValue.
     */
    private static String getChemicalCheckValue(HcCheckResultCollectData o) {
        if (o.getData_key().equals("result")) {
            if (o.getData_value() == null) {
                return "";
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
        } else if (o.getData_key().equals("reportname")) {
            return o.getData_value();
        } else if (o.getData_key().equals("checkproj")) {
            try {
                long l = Long.parseLong(o.getData_value());

                return l + "";
            } catch (Exception e) {
                System.out.println("危害因素不是id， " + o.getData_value());

                return "";
            }
        } else {
            return parseValue(o.getData_value());
        }
    }

    /**
     * Unlike the other imports, this does not trim and has no range handling. "0.1~0.5" fails to
     * parse and returns "", which is why setStelValue splits on "~" before calling it. "<0.05"
     * becomes "0.05" and "小于2" becomes "2.0".
     */
    private static String parseValue(String value) {
        if (value == null) {
            return "";
        }

        if (value.isEmpty()) {
            return value;
        }

        try {
            if (value.startsWith("<")) {
                value = String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("小于")) {
                value = String.valueOf(Double.parseDouble(value.substring(2)));
            } else if (value.startsWith("＜")) {
                value = String.valueOf(Double.parseDouble(value.substring(1)));
            } else {
                // only checks that the value is numeric; the original text is kept
                Double.parseDouble(value);
            }

            // Unprefixed numbers keep their original text; prefixed ones return Double text.
            return value;
        } catch (Exception e) {
            // Unparseable values are printed and stored as "" instead of aborting.
            System.out.println("转数字异常,value=" + value);

            return "";
        }
    }

    /**
     * url, user and password come from BaseImportMain; every call opens a new connection.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    /**
     * 根据检测日期，判断标准
     *
     * @param o 实体
     * @return 是否为早期标准：true是早期标准（指标4、5）
     */
    private static boolean isEarlyStandard(HcCheckResultCollectData o) {
        // create_date is preferred, and update_date is used only when create_date is null. With
        // neither date present, the row is treated as early.
        Date date = o.getCreate_date();
        if (date == null) {
            date = o.getUpdate_date();
        }
        if (date == null) {
            //没有日期，返回早期标准
            return true;
        }
        // Compares the calendar date with a fixed cut-off; dates strictly before the cut-off count
        // as early, and the cut-off day itself does not.
        return DateUtils.getFromDate(date).toLocalDate().compareTo(DateUtils.getDate(2020, 4, 1)) < 0;
    }
}

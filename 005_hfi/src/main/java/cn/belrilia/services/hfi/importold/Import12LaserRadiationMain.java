/*
 * Copies laser-radiation readings (rows with collect_type 13) from hc_check_result_collect_data
 * into check_result. importLaserRadiation gives one result_no to each run of rows with the same
 * row_flag, as the hand-vibration import does. Most keys become one insert each, with target_id
 * from getTargetId and check_value from getCheckValue and parseValue. The four-position
 * irradiation time, exposure and irradiance readings of a group are held back in three buffers and
 * each set becomes one combined insert through setList1Value, setList2Value or setList3Value. The
 * buffers must be flushed whenever row_flag changes and once more after the loop, so that each
 * combined row keeps its own group's result_no.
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
 *
 * 激光辐射
 */
public class Import12LaserRadiationMain extends BaseImportMain {

    public static void importResultData() throws SQLException {
        // 激光辐射
        importLaserRadiation();
    }

    /**
     * 激光辐射
     */
    private static void importLaserRadiation  () throws SQLException {
        QueryRunner qr = new QueryRunner();
        String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data " +
                " where collect_type = 13 and  is_valid=true order by hc_id,row_flag";

        // The connection is closed in the finally block, which also runs on the early return and
        // on any exception from the parsing helpers.
        Connection conn = getConnection();
        try {
        List<HcCheckResultCollectData> result = qr.query(conn, sql, new BeanListHandler<>(HcCheckResultCollectData.class));
        String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,check_value, check_value_range_type,  check_value_min, check_value_max,create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
        Object[] params = new Object[10];

        if (result == null || result.isEmpty()) return;

        String currentRowflag = result.get(0).getRow_flag();
        Long currentResultNo = snowFlake.nextId();
        int count = 0;

        // These three buffers hold the current group's time, exposure and irradiance rows; each
        // non-empty buffer later becomes exactly one insert.
        List<HcCheckResultCollectData> list1 = new ArrayList<>(4);
        List<HcCheckResultCollectData> list2 = new ArrayList<>(4);
        List<HcCheckResultCollectData> list3 = new ArrayList<>(4);

        for (HcCheckResultCollectData o : result) {
            count++;
            if (!currentRowflag.equals(o.getRow_flag())) {
                // The buffers are flushed before currentResultNo is replaced, so the combined rows
                // get the result_no of the group they came from.
                if(!list1.isEmpty()){
                    setList1Value(params,list1,currentResultNo);
                    qr.update(conn, insertSql, params);
                    list1.clear();
                }

                if(!list2.isEmpty()){
                    setList2Value(params,list2,currentResultNo);
                    qr.update(conn, insertSql, params);
                    list2.clear();
                }

                if(!list3.isEmpty()){
                    setList3Value(params,list3,currentResultNo);
                    qr.update(conn, insertSql, params);
                    list3.clear();
                }


                currentRowflag = o.getRow_flag();
                currentResultNo = snowFlake.nextId();
            }

            // Buffered keys skip the per-row insert through continue, so they still increase count
            // but are never the row that prints progress.
            if(o.getData_key().equals("irradiationtime1") || o.getData_key().equals("irradiationtime2")
                    || o.getData_key().equals("irradiationtime3") || o.getData_key().equals("irradiationtime4")){
                list1.add(o);
                continue;
            }


            if(o.getData_key().equals("exposure1") || o.getData_key().equals("exposure2")
                    || o.getData_key().equals("exposure3") || o.getData_key().equals("exposure4")){
                list2.add(o);
                continue;
            }

            if(o.getData_key().equals("irradiance1") || o.getData_key().equals("irradiance2")
                    || o.getData_key().equals("irradiance3") || o.getData_key().equals("irradiance4")){
                list3.add(o);
                continue;
            }


            // Every key not buffered above is inserted on its own, and all ten params slots are
            // written again, so nothing from a buffered insert carries over.
            params[0] = o.getHc_id(); // check_id
            params[1] = o.getCid();// cid
            params[2] = currentResultNo; // result_no
            params[3] = getTargetId(o); // target_id

            params[4] = getCheckValue(o); // check_value

            params[5] = null; // check_value_range_type
            params[6] = ""; // check_value_min
            params[7] = ""; // check_value_max

            // 使用导入的创建时间
            params[8] = o.getCreate_date();
            params[9] = o.getCreate_date();

            qr.update(conn, insertSql, params);
            if (count % 1000 == 0) {
                System.out.println("进度:" + count + "条");
            }
        }


        // The last group has no later row_flag change, so its buffers are flushed here after the
        // loop.
        if(!list1.isEmpty()){
            setList1Value(params,list1,currentResultNo);
            qr.update(conn, insertSql, params);
            list1.clear();
        }

        if(!list2.isEmpty()){
            setList2Value(params,list2,currentResultNo);
            qr.update(conn, insertSql, params);
            list2.clear();
        }

        if(!list3.isEmpty()){
            setList3Value(params,list3,currentResultNo);
            qr.update(conn, insertSql, params);
            list3.clear();
        }
        } finally {
            conn.close();
        }
    }

    /**
     * 设置检测指标
     * @param params
     * @param list
     */
    private static void setList1Value(Object[] params, List<HcCheckResultCollectData> list, Long resultNo){
        // Fills all ten params slots for one combined row with target_id 93. check_id, cid and
        // both dates come from the first buffered row. The values are joined by position 1 to 4,
        // not by list order: with only irradiationtime1="5" and irradiationtime3="7" the
        // check_value is "5,,7,".
        if(!list.isEmpty()){
            params[0] = list.get(0).getHc_id(); // check_id
            params[1] = list.get(0).getCid();// cid
            params[2] = resultNo; // result_no
            params[3] = 93; // target_id

            params[4] = null; // check_value
            params[5] = null; // check_value_range_type
            params[6] = null; // check_value_min
            params[7] = null; // check_value_max

            // 使用导入的创建时间
            params[8] = list.get(0).getCreate_date();
            params[9] = list.get(0).getCreate_date();

            String v1 = "";
            String v2 = "";
            String v3 = "";
            String v4 = "";

            // When a key appears twice in the group, the later row's value replaces the earlier
            // one.
            for(HcCheckResultCollectData data : list){

                if(data.getData_key().equals("irradiationtime1")){
                    v1 = data.getData_value();
                }
                if(data.getData_key().equals("irradiationtime2")){
                    v2 = data.getData_value();
                }
                if(data.getData_key().equals("irradiationtime3")){
                    v3 = data.getData_value();
                }
                if(data.getData_key().equals("irradiationtime4")){
                    v4 = data.getData_value();
                }
            }

            params[4] = v1+","+v2+","+v3+","+v4;
        }

    }


    /**
     * 设置检测指标
     * @param params
     * @param list
     */
    private static void setList2Value(Object[] params, List<HcCheckResultCollectData> list, Long resultNo){
        // Works like setList1Value but for the exposure keys, with target_id 94.
        if(!list.isEmpty()){
            params[0] = list.get(0).getHc_id(); // check_id
            params[1] = list.get(0).getCid();// cid
            params[2] = resultNo; // result_no
            params[3] = 94; // target_id

            params[4] = null; // check_value
            params[5] = null; // check_value_range_type
            params[6] = null; // check_value_min
            params[7] = null; // check_value_max

            // 使用导入的创建时间
            params[8] = list.get(0).getCreate_date();
            params[9] = list.get(0).getCreate_date();

            String v1 = "";
            String v2 = "";
            String v3 = "";
            String v4 = "";

            for(HcCheckResultCollectData data : list){
                if(data.getData_key().equals("exposure1")){
                    v1 = data.getData_value();
                }
                if(data.getData_key().equals("exposure2")){
                    v2 = data.getData_value();
                }
                if(data.getData_key().equals("exposure3")){
                    v3 = data.getData_value();
                }
                if(data.getData_key().equals("exposure4")){
                    v4 = data.getData_value();
                }
            }

            params[4] = v1+","+v2+","+v3+","+v4;
        }

    }

    /**
     * 设置检测指标
     * @param params
     * @param list
     */
    private static void setList3Value(Object[] params, List<HcCheckResultCollectData> list, Long resultNo){
        // Works like setList1Value but for the irradiance keys, with target_id 95.
        if(!list.isEmpty()){
            params[0] = list.get(0).getHc_id(); // check_id
            params[1] = list.get(0).getCid();// cid
            params[2] = resultNo; // result_no
            params[3] = 95; // target_id

            params[4] = null; // check_value
            params[5] = null; // check_value_range_type
            params[6] = null; // check_value_min
            params[7] = null; // check_value_max

            // 使用导入的创建时间
            params[8] = list.get(0).getCreate_date();
            params[9] = list.get(0).getCreate_date();

            String v1 = "";
            String v2 = "";
            String v3 = "";
            String v4 = "";

            for(HcCheckResultCollectData data : list){

                if(data.getData_key().equals("irradiance1")){
                    v1 = data.getData_value();
                }
                if(data.getData_key().equals("irradiance2")){
                    v2 = data.getData_value();
                }
                if(data.getData_key().equals("irradiance3")){
                    v3 = data.getData_value();
                }
                if(data.getData_key().equals("irradiance4")){
                    v4 = data.getData_value();
                }
            }
            params[4] = v1+","+v2+","+v3+","+v4;
        }

    }

    /**
     * 获取激光辐射检测指标id
     */
    private static int getTargetId(HcCheckResultCollectData o) {

        // Maps each data_key that is not buffered to a fixed target id; any other key throws and
        // ends the import.
        String d = o.getData_key();


        switch (d) {
            case "reportname":
                return 88;
            case "location":
                return 89;
            case "time":
                return 90;
            case "range":
                return 91;
            case "wavelength":
                return 92;
            case "result":
                return 96;
        }

        throw new RuntimeException("指标未找到:" + d);

    }



    /**
     * 获取检测值
     */
    private static String getCheckValue(HcCheckResultCollectData o) {

        // "result" codes are remapped: "0"→"2", "1"→"3", "2"→"1", empty→"1", "-1"→"". Any other
        // value throws.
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


        if (o.getData_key().equals("reportname")) {
            return o.getData_value();
        }else if(o.getData_key().equals("location")){
            // The location becomes a two-way flag: null, empty or "0" give "1", and any other
            // value gives "2".
            if(o.getData_value() == null || o.getData_value().equals("") || o.getData_value().equals("0")){
                return "1";
            }else{
                return  "2";
            }
        }else if(o.getData_key().equals("range")){
            // A missing range gives "1"; the four named bands map to "1" to "4" in the order
            // listed below.
            if(o.getData_value() == null || o.getData_value().equals("")){
                return "1";
            }

            if(o.getData_value().equals("紫外线")){
                return "1";
            }else if(o.getData_value().equals("可见光")){
                return "2";
            }else if(o.getData_value().equals("红外线")){
                return "3";
            }else if(o.getData_value().equals("远红外线")){
                return "4";
            }else{
                // Other range values are read as an integer and increased by one, for example
                // "0"→"1" and "2"→"3"; text that is not an integer throws NumberFormatException,
                // which is not caught here.
                return String.valueOf(Integer.parseInt(o.getData_value())+1);
            }

        }

        // The remaining keys, "time" and "wavelength", go through parseValue.
        return parseValue(o.getData_value());

    }

    /**
     * 老数据中的值,需要经常处理,这里转一次数字吧
     */
    private static String parseValue(String value) {
        // Only leading "<", "＜" and "小于" are removed before parsing: "<0.5"→"0.5", "小于5"→"5.0".
        // Values are not trimmed first.
        if (value == null) {
            return "";
        } else if (value.isEmpty()) {
            return value;
        }
        try {
            if (value.startsWith("<")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else if (value.startsWith("小于")) {
                return String.valueOf(Double.parseDouble(value.substring(2)));
            } else if (value.startsWith("＜")) {
                return String.valueOf(Double.parseDouble(value.substring(1)));
            } else {
                // The parse only checks that the value is a number; the original text is returned
                // unchanged, and a failure is logged and gives "".
                String.valueOf(Double.parseDouble(value));
                return value;
            }
        } catch (Exception e) {
            System.out.println("转数字异常,value=" + value);
        }

        return "";
    }

    /**
     * Opens a new connection with the inherited url, user and password; importLaserRadiation
     * closes it in its finally block.
     */
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }


    /**
     * 是否早期标准
     */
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

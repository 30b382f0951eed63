/*
 * Copies ionizing radiation data from old key/value collection rows into the ray_device,
 * ray_source_device and check_result tables over one JDBC connection. Class initialization opens
 * the connection and loads every valid row of collect type 6. importResultData then groups
 * consecutive rows by row_flag and hands each group to insert, which builds one device row and
 * copies that device's old measurement rows into check_result. The connection, parameter arrays
 * and device counter are static and shared, so calls must not overlap, and a second import finds
 * the connection already closed.
 */
package cn.belrilia.services.hfi.importold;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class Import10IonizingRadiationMain extends BaseImportMain {
    /**
     * The QueryRunner has no DataSource, so every call passes conn explicitly and the runner does
     * not close it.
     */
    static QueryRunner qr = new QueryRunner();

    /**
     * Ordering by hc_id and then row_flag places each record's key/value rows next to each other,
     * which the grouping loop relies on.
     */
    static String sql = "select cid, hc_id, data_key,row_flag, data_value,result_collect_id,create_date,update_date from hc_check_result_collect_data  where collect_type = 6 and  is_valid=true order by hc_id,row_flag";
    static String deviceOldSql = "select check_point_location,check_result1,check_result2,result,create_date, update_date from hc_check_onizing_radiation_result where row_flag=? ";

    static Connection conn;
    static List<HcCheckResultCollectData> result;

    static String sql1 = "insert into ray_device (id, check_id, name, model_no, capacity,check_condition,site_name,create_date,update_date )values(?,?,?,?,?,?,?,?,?)";
    static Object[] params1 = new Object[9];
    static String sql2 = "insert into ray_source_device (id, check_id, name, ray_source_no, sign_no,nucleus_el,now_active_degree,factory_active_degree,install_location, create_date,update_date )values(?,?,?,?,?,?,?,?,?,?,?)";
    static Object[] params2 = new Object[11];

    /**
     * The id column comes from MySQL's uuid_short(), leaving ten placeholders that params[0] to
     * params[9] fill: check_id, cid, result_no, target_id, check_value, range type, min, max,
     * create_date and update_date.
     */
    static String insertSql = "insert into check_result(id, check_id, cid, result_no, target_id,check_value, check_value_range_type,  check_value_min, check_value_max,create_date,update_date) values (uuid_short(),?,?,?,?,?,?,?,?,?,?);";
    static Object[] params = new Object[10];
    /**
     * One counter serves both device tables. The check_result rows read deviceId-1 to point at the
     * device just written.
     */
    static long deviceId = 1;
    static {
        try {
            // Static initializers run in textual order, so the SQL strings and QueryRunner
            // declared above are already set when this runs.
            conn = getConnection();
            // Loaded once at class initialization. If the query fails, result stays null and the
            // import throws SQLException.
            result=(List<HcCheckResultCollectData>) qr.query(conn,sql , new BeanListHandler(HcCheckResultCollectData.class));
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public static void importResultData() throws SQLException {
        //电离辐射
        try {
            // The finally block closes the connection even when the import throws midway. Rows
            // already written stay, because auto-commit is never turned off.
            importIonizingRadiation();
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    private static void importIonizingRadiation() throws SQLException {
        if (result==null){
            throw new SQLException("电离辐射采集数据未能加载");
        }
        if (result.isEmpty()){
            return;
        }
        // Rows are walked in order, and the collected group is flushed whenever row_flag changes.
        // For flags A, A, B, the first insert gets both A rows and the call after the loop gets
        // the B row.
        String currentRowflag=result.get(0).getRow_flag();
        List<HcCheckResultCollectData> deviceList=new ArrayList<>();
        for (HcCheckResultCollectData o : result) {
            if (!currentRowflag.equals(o.getRow_flag())){
                currentRowflag=o.getRow_flag();
                insert(deviceList);
                // The list is reused, so it must be cleared after each flush, or earlier rows
                // would be inserted again.
                deviceList.clear();
            }
            deviceList.add(o);
        }
        insert(deviceList);
        conn.close();

    }

    /**
     * Writes one device group. A subtype of "1" makes a ray_device row, while "2" or a missing
     * subtype makes a ray_source_device row, and each of these then copies the device's old
     * measurement rows into check_result. Any other subtype writes nothing.
     */
    private static void insert(List<HcCheckResultCollectData> deviceList) throws SQLException {
        //分配一个resultNo
        Long currentResultNo = snowFlake.nextId();

        String subtype="";
        for (HcCheckResultCollectData deviceData : deviceList) {
            // If a group holds several subtype rows, the last one wins.
            if (deviceData.getData_key().equals("subtype")){//装置类型
                subtype=deviceData.getData_value();
            }
        }
        if (subtype.equals("")){
            subtype="2";
        }
        if (subtype.equals("1")){//放射设备

            // The arrays are static, so clearing first stops a key missing from this group from
            // inheriting the previous device's value.
            Arrays.fill(params1, null);
            // This is a post-increment: with deviceId 5, the device gets id 5 and the counter
            // moves to 6, so deviceId-1 below is 5 again.
            params1[0]=deviceId++;
            // The check id and timestamps are taken from the group's first row only.
            params1[1] = deviceList.get(0).getHc_id();
            params1[7] = deviceList.get(0).getCreate_date();
            params1[8] = deviceList.get(0).getUpdate_date();

            for (HcCheckResultCollectData rayDeviceData : deviceList) {

                if (rayDeviceData.getData_key().equals("reportname")){
                    params1[2]=rayDeviceData.getData_value();
                }
                if (rayDeviceData.getData_key().equals("modelnumber")){
                    params1[3]=rayDeviceData.getData_value();
                }
                if (rayDeviceData.getData_key().equals("ratedcapacity")){
                    params1[4]=rayDeviceData.getData_value();
                }
                if (rayDeviceData.getData_key().equals("detectionconditions")){
                    params1[5]=rayDeviceData.getData_value();
                }
                if (rayDeviceData.getData_key().equals("place")){
                    params1[6]=rayDeviceData.getData_value();
                }
            }
            //插入sql1
            qr.update(conn, sql1, params1);
            System.out.println("添加放射装置完成");

            //插入result数据
            String rowFlag = deviceList.get(0).getRow_flag();
            // Each old measurement row for this row_flag yields four check_result rows that share
            // one result_no and differ by target_id. A new result_no is drawn after each old row.
            List<HcCheckOnizingRadiationResult> rList=(List<HcCheckOnizingRadiationResult>) qr.query(conn, deviceOldSql,new BeanListHandler(HcCheckOnizingRadiationResult.class),rowFlag);
            for (HcCheckOnizingRadiationResult hcCheckOnizingRadiationResult : rList) {
                //场所
                params[0] = deviceList.get(0).getHc_id();
                params[1] = deviceList.get(0).getCid();
                params[8] = hcCheckOnizingRadiationResult.getCreate_date();
                params[9] = hcCheckOnizingRadiationResult.getUpdate_date();

                params[2] = currentResultNo;
                params[3] = 77;
                params[4] = hcCheckOnizingRadiationResult.getCheck_point_location();
                params[5] = null;
                params[6] = null;
                params[7] = null;
                qr.update(conn, insertSql, params);

                //装置
                params[2] = currentResultNo;
                params[3] = 76;
                // Links this check_result row to the device inserted above.
                params[4] = deviceId-1;
                params[5] = null;
                params[6] = null;
                params[7] = null;
                qr.update(conn, insertSql, params);

                //检测结果
                params[2] = currentResultNo;
                params[3] = 78;
                params[4] = null;
                // check_result1 goes into check_value_range_type, and check_result2 goes into both
                // check_value_min and check_value_max, since params[7] copies params[6].
                params[5] = hcCheckOnizingRadiationResult.getCheck_result1();
                params[6] = hcCheckOnizingRadiationResult.getCheck_result2();
                params[7] = params[6];
                qr.update(conn, insertSql, params);

                //结果
                params[2] = currentResultNo;
                params[3] = 79;
                // parseResult translates the old verdict code, and an unknown code throws and
                // stops the import.
                params[4] = parseResult(hcCheckOnizingRadiationResult.getResult());
                params[5] = null;
                params[6] = null;
                params[7] = null;
                qr.update(conn, insertSql, params);

                //更新CurrentResultNo
                currentResultNo = snowFlake.nextId();
            }


        }

        //放射源装置
        if (subtype.equals("2")){
            // Same steps as the ray device branch, but with sql2's slot layout: the id and dates
            // go in slots 0, 9 and 10, and the two nuclide keys are gathered separately and
            // joined.
            Arrays.fill(params2, null);
            params2[0]=deviceId++;
            params2[1] = deviceList.get(0).getHc_id();
            params2[9] = deviceList.get(0).getCreate_date();
            params2[10] = deviceList.get(0).getUpdate_date();

            String el1="";
            String el2="";
            for (HcCheckResultCollectData sourceDeviceData : deviceList) {

                if (sourceDeviceData.getData_key().equals("reportname")){
                    params2[2]=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("source")){
                    params2[3]=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("grade")){
                    params2[4]=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("nuclide1")){
                    el1=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("nuclide2")){
                    el2=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("activity")){
                    params2[6]=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("activity1")){
                    params2[7]=sourceDeviceData.getData_value();
                }
                if (sourceDeviceData.getData_key().equals("location")){
                    params2[8]=sourceDeviceData.getData_value();
                }
            }
            // The parts are joined with a hyphen even if one is missing: "A" and "B" give "A-B",
            // and no nuclide keys at all give "-".
            params2[5]=el1+"-"+el2;
            //插入sql2
            qr.update(conn, sql2, params2);

            //插入result数据
            String rowFlag = deviceList.get(0).getRow_flag();
            // The same per-row_flag query and four-row pattern as the first branch, this time with
            // target ids 81, 80, 82 and 83.
            List<HcCheckOnizingRadiationResult> rList=(List<HcCheckOnizingRadiationResult>) qr.query(conn, deviceOldSql,new BeanListHandler(HcCheckOnizingRadiationResult.class),rowFlag);
            for (HcCheckOnizingRadiationResult hcCheckOnizingRadiationResult : rList) {
                //场所
                params[0] = deviceList.get(0).getHc_id();
                params[1] = deviceList.get(0).getCid();
                params[8] = hcCheckOnizingRadiationResult.getCreate_date();
                params[9] = hcCheckOnizingRadiationResult.getUpdate_date();

                params[2] = currentResultNo;
                params[3] = 81;
                params[4] = hcCheckOnizingRadiationResult.getCheck_point_location();
                params[5] = null;
                params[6] = null;
                params[7] = null;
                qr.update(conn, insertSql, params);

                //装置
                params[2] = currentResultNo;
                params[3] = 80;
                params[4] = deviceId-1;
                params[5] = null;
                params[6] = null;
                params[7] = null;
                qr.update(conn, insertSql, params);

                //检测结果
                params[2] = currentResultNo;
                params[3] = 82;
                params[4] = null;
                params[5] = hcCheckOnizingRadiationResult.getCheck_result1();
                params[6] = hcCheckOnizingRadiationResult.getCheck_result2();
                params[7] = params[6];
                qr.update(conn, insertSql, params);

                //结果
                params[2] = currentResultNo;
                params[3] = 83;
                params[4] = parseResult(hcCheckOnizingRadiationResult.getResult());
                params[5] = null;
                params[6] = null;
                params[7] = null;
                qr.update(conn, insertSql, params);

                //更新CurrentResultNo
                currentResultNo = snowFlake.nextId();
            }
        }

    }

    /**
     * 将旧判定结果代码转换为新判定结果代码
     * @param result   旧判定结果代码
     * @return 新判定结果代码
     */
    private static String parseResult(String result) {
        // Maps old codes 0, 1 and 2 to 2, 3 and 1 and keeps an empty code empty. A null code
        // throws NullPointerException at this first equals call.
        if (result.equals("0")){
            return "2";
        }
        if (result.equals("1")){
            return "3";
        }
        if (result.equals("2")){
            return "1";
        }
        if (result.equals("")){
            return "";
        }
        // Nothing in insert catches this, so it ends the whole import through importResultData.
        throw new RuntimeException("判定结果不正确");
    }


    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }


}

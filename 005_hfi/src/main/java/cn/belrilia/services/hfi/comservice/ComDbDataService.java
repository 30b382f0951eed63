/*
 * Reads the valid company rows, joined with their area names, from a company-side database over
 * plain JDBC, and maps each row onto a StatComModel bean through commons-dbutils.
 * getAllStatComModel opens a new connection from the url, username and password in
 * ComDbProperties, runs the fixed query once and closes the connection in a finally block. Both
 * log lines carry an id taken from IdWorker, so an open can be matched to its close. The driver
 * class is loaded once, when the class loads. A query failure yields an empty list, while a
 * connection failure surfaces as a RuntimeException.
 */
package cn.belrilia.services.hfi.comservice;

import cn.belrilia.services.hfi.api.model.StatComModel;
import cn.belrilia.services.hfi.property.ComDbProperties;
import cn.belrilia.snowflake.IdWorker;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ComDbDataService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    protected static String driver = "com.mysql.cj.jdbc.Driver";

    @Autowired
    private IdWorker snowFlake;

    @Autowired
    private ComDbProperties dbProperties;

    /**
     * The column aliases match StatComModel property names, so BeanListHandler can fill each bean
     * by name. The left join keeps a company whose area_id has no sys_area row, and leaves the
     * area columns null for it.
     */
    private String getAllStatComModelSql = " select t1.id as cid, t1.area_id as comAreaId,t1.belong_type as belongType, " +
            " t1.register_type AS registerType, t1.industry_category AS industryCategory,t1.company_type as companyType,t1.occupational_risk_classify as occupationalRiskClassify, " +
            " t2.province_id as provinceId,t2.province_name AS provinceName, " +
            " t2.city_id AS cityId,t2.city_name as cityName, t2.area_id AS areaId, t2.area_name AS areaName, t2.street_id AS streetId, t2.street_name AS streetName " +
            " from company_supervise_view t1 left join sys_area t2 on t1.area_id=t2.id " +
            " where t1.is_valid=true";

    static {
        try {
            // Runs once when the class loads. A missing driver is only printed here, so the
            // problem shows up later, when getConnection finds no driver for the url.
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public List<StatComModel> getAllStatComModel() {
        QueryRunner qr = new QueryRunner();
        // This id only labels the connection in the open and close log lines.
        String connId = snowFlake.nextId() + "";
        Connection conn = getConnection(connId);
        try {
            // BeanListHandler gives an empty list, not null, when no row matches.
            return qr.query(conn, getAllStatComModelSql, new BeanListHandler<StatComModel>(StatComModel.class));
        } catch (SQLException e) {
            e.printStackTrace();
            logger.error("ComDbDataService::查询企业端数据getAllStatComModel异常::", e);
            return Collections.emptyList();
        } finally {
            try {
                // Runs after both the normal return and the failure path, so the connection is
                // closed either way. A failed close is only logged and does not change the
                // returned list.
                conn.close();
                logger.info("企业端数据库连接已关闭,connId=" + connId);
            } catch (SQLException e) {
                e.printStackTrace();
                logger.error("ComDbDataService::关闭连接异常:", e);
            }
        }

    }

    private Connection getConnection(String connId) {
        try {
            logger.info("获取企业端数据连接,connId=" + connId);
            return DriverManager.getConnection(
                    dbProperties.getUrl(),
                    dbProperties.getUsername(),
                    dbProperties.getPassword());
        } catch (SQLException e) {
            e.printStackTrace();
            logger.error("ComDbDataService::企业端数据库获取连接异常::", e);
            // Because the failure is thrown rather than returned as null, getAllStatComModel
            // leaves before its try block and never calls close on a null connection.
            throw new RuntimeException(e);
        }

    }

}

/*
 * Shared setup for the module's integration tests: it boots the application together with
 * LocalProviders and JobProviders, gives Dubbo a free port and surrounds every test with reference
 * rows and cleanup. referenceData inserts check items, targets, harm factors, two companies, an
 * area and an organisation before each test and empties the JobProviders lists. removeTestRows
 * then deletes by id or cid range, by create_by marker or by code prefix. Subclasses use the jdbc
 * field to seed and read rows and await to wait for background writes.
 */
package cn.belrilia.services.hfi;

import java.io.IOException;
import java.net.ServerSocket;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The program as its context joins it (no registry, no xxl-job executor, Dubbo on a free port), with the platform
 * tables of the platform stand-in's DDL and the services of {@link LocalProviders} and {@link JobProviders}. Companies
 * use ids 8891xxxx (rows of the tables are removed by them after each test); the check items and targets the jobs
 * need are added when missing (marked create_by 88910000) and removed again.
 */
@SpringBootTest(classes = {HazardFactorInspectionApplication.class, LocalProviders.class, JobProviders.class}, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql,"
                + "file:../003_services/src/main/resources/db/schema.sql"
})
abstract class HfiJobsTestBase {

    // Chosen once when the class loads, so the property source below and every test see the same
    // port.
    static final int DUBBO_PORT = freePort();

    // Starts with a space so it can follow a column name, as in "cid" + IN_RANGE, and covers the
    // eight-digit 8891xxxx ids and cids.
    static final String IN_RANGE = " between 88910000 and 88919999";

    // Registered before the context starts and takes precedence over a dubbo.protocol.port given
    // in the application's own properties.
    @DynamicPropertySource
    static void dubboPort(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
    }

    @Autowired
    JdbcTemplate jdbc;

    /** items 1 (chemical) and 2 (dust) of type 1 and special item 19 (benzene), their targets; three factors */
    @BeforeEach
    void referenceData() {
        // insert ignore leaves an existing row with the same id untouched, so only rows added here
        // carry create_by 88910000 and are removed after the test.
        jdbc.update("insert ignore into check_item (id, name, item_type, factor_id, is_valid, create_by) values "
                + "(1, '化学因素', 1, null, 1, 88910000), (2, '粉尘', 1, null, 1, 88910000), (19, '苯专项', 2, 8891, 1, 88910000)");
        StringBuilder targets = new StringBuilder();
        // Each range is {item id, first target id, last target id}, all under standard 2. Item 1
        // gets 1 to 10 and 124 to 126, item 2 gets 11 to 23 and 128 to 130, 29 rows in all.
        int[][] ranges = {{1, 1, 10}, {2, 11, 23}, {1, 124, 126}, {2, 128, 130}};
        for (int[] r : ranges) {
            for (int t = r[1]; t <= r[2]; t++) {
                // A comma goes before every row but the first.
                targets.append(targets.length() == 0 ? "" : ",").append("(").append(t).append(",").append(r[0])
                        .append(", 2, '指标").append(t).append("', 'mg/m3', 1, 1, 88910000)");
            }
        }
        jdbc.update("insert ignore into check_target (id, item_id, standard_id, name, unit, check_value_type, is_valid, create_by) values " + targets);
        // These are plain inserts, so a leftover row with one of these ids makes them fail;
        // removeTestRows prevents that by deleting the same ranges.
        jdbc.update("insert into harm_factor (id, name_ch, type, hazard_nature, is_valid) values "
                + "(8891, '苯', '化学因素', '1', 1), (8892, '甲苯', '化学因素', '0', 1), (8893, '矽尘', '粉尘', '0', 1)");
        jdbc.update("insert into company (id, name, unified_social_cc, area_id, belong_type, staff_count, is_valid) values "
                + "(88910001, '甲公司', 'H7-CC-1', 88910100, 3, 50, 1), (88910002, '乙公司', 'H7-CC-2', 88910100, 3, 20, 1)");
        jdbc.update("insert into sys_area (id, name, level, province_id, city_id, area_id) values (88910100, '区', 3, 88910098, 88910099, 88910100)");
        jdbc.update("insert into third_organization (id, name, credit_code, is_valid) values (88910021, '检测机构', 'H7-ORG-1', 1)");
        // The JobProviders lists are static and outlive a test, so they are emptied here to hold
        // only this test's calls.
        JobProviders.REMINDED.clear();
        JobProviders.RETURNED.clear();
        JobProviders.PUSH_LOGS.clear();
        JobProviders.REPORTS.clear();
        JobProviders.POINTS.clear();
    }

    @AfterEach
    void removeTestRows() {
        // Parent tables are cleared first, because the data-table and ray-device deletes below
        // also remove rows whose parent no longer exists.
        for (String table : new String[]{"check_plan", "check_result", "check_over_point", "check_factor", "check_select_item",
                "risk_expose_evaluate", "com_over_rate", "check_factor_temp", "risk_pick_up_reports", "microcom_risk_expose_evaluate"}) {
            jdbc.update("delete from " + table + " where cid" + IN_RANGE);
        }
        for (String table : new String[]{"risk_expose_evaluate_data", "microcom_risk_expose_evaluate_data"}) {
            // A row goes if its own id is in range, if its parent id is in range, or if its parent
            // is in neither evaluation table.
            jdbc.update("delete from " + table + " where id" + IN_RANGE + " or risk_expose_evaluate_id" + IN_RANGE
                    + " or risk_expose_evaluate_id not in (select id from risk_expose_evaluate union select id from microcom_risk_expose_evaluate)");
        }
        jdbc.update("delete from ray_device where check_id not in (select id from check_plan)");
        jdbc.update("delete from ray_source_device where check_id not in (select id from check_plan)");
        // wanda_zyws_* rows carry string codes, so they are matched by the test companies' H7-CC-
        // codes and by the 88910 prefix.
        jdbc.update("delete from wanda_zyws_check where com_code like 'H7-CC-%'");
        jdbc.update("delete from wanda_zyws_check_factors where check_id like '88910%'");
        jdbc.update("delete from wanda_zyws_check_target where factors_id like '88910%'");
        jdbc.update("delete from check_item where create_by = 88910000");
        jdbc.update("delete from check_target where create_by = 88910000");
        jdbc.update("delete from harm_factor where id between 8891 and 8899");
        jdbc.update("delete from company where id" + IN_RANGE);
        jdbc.update("delete from sys_area where id" + IN_RANGE);
        jdbc.update("delete from third_organization where id" + IN_RANGE);
    }

    /** waits for what an asynchronous part of a job writes */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks before each sleep and gives up after 300 tries of 100 ms, about 30 seconds,
        // without failing, leaving the assertion that follows to report a timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    private static int freePort() {
        // Port 0 lets the operating system choose a free port, which is read before the socket
        // closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

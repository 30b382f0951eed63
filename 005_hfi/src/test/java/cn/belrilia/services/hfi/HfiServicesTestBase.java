/*
 * Builds a Spring Boot test context for the inspection application together with LocalProviders,
 * and gives subclasses a JdbcTemplate plus fixture rows. Before each test the check items and
 * their targets are added with insert ignore, so rows that already exist stay as they are. After
 * each test, rows of the listed tables with the create_by marker or an id in the 8870xxxx range
 * are deleted. A test calls companiesAndPlans itself to lay down areas, companies, organizations,
 * plans, over-point counts and factors that refer to each other by those ids.
 */
package cn.belrilia.services.hfi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The program as its context joins it, on the MariaDB of scripts/services.sh, with the platform tables its SQL reads
 * (the platform stand-in's DDL) and the platform services in {@link LocalProviders}. No registry, no xxl-job executor;
 * Dubbo serves on a free port. Test rows use ids 8870xxxx and are removed after each test; check items 1-3 (chemical,
 * dust, noise) and the targets their import sheets write are added when missing (marked create_by 88700000) and
 * removed again.
 */
@SpringBootTest(classes = {HazardFactorInspectionApplication.class, LocalProviders.class}, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql"
})
abstract class HfiServicesTestBase {

    // Chosen once when the class loads, so every context built from this class registers the same
    // port; nothing holds the port between this call and Dubbo binding it.
    static final int DUBBO_PORT = freePort();

    // Runs before the context starts, so dubbo.protocol.port takes the port picked above instead
    // of any configured value.
    @DynamicPropertySource
    static void dubboPort(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
    }

    @Autowired
    JdbcTemplate jdbc;

    // Tables cleaned after each test; removeTestRows picks the owning column of each one from its
    // name.
    private static final String[] TABLES = {"check_plan", "check_result", "check_over_point", "check_factor", "check_select_item",
            "risk_expose_evaluate", "risk_expose_evaluate_data", "company", "sys_area", "third_organization"};

    @BeforeEach
    void referenceData() {
        // Insert ignore leaves existing items untouched, so only the rows added here carry the
        // marker 88700000 and only those are deleted afterwards.
        jdbc.update("insert ignore into check_item (id, name, item_type, is_valid, create_by) values "
                + "(1, '化学因素', 1, 1, 88700000), (2, '粉尘', 1, 1, 88700000), (3, '噪声', 1, 1, 88700000)");
        // Each inner array starts with a check item id, and the check_target ids of that item
        // follow; for example {3, 24, ...} yields the targets 24 through 135 with item_id 3.
        int[][] itemTargets = {{1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 124, 125, 126, 192},
                {2, 11, 12, 13, 15, 16, 17, 18, 20, 21, 22, 128, 129, 130, 195}, {3, 24, 25, 26, 27, 28, 29, 30, 31, 32, 132, 133, 134, 135}};
        StringBuilder targets = new StringBuilder();
        for (int[] item : itemTargets) {
            for (int i = 1; i < item.length; i++) {
                // One tuple per target, such as (24,3, 2, 1, 1, 88700000), with a comma before
                // each tuple but the first, so all targets go into one multi-row insert.
                targets.append(targets.length() == 0 ? "" : ",").append("(").append(item[i]).append(",").append(item[0]).append(", 2, 1, 1, 88700000)");
            }
        }
        jdbc.update("insert ignore into check_target (id, item_id, standard_id, check_value_type, is_valid, create_by) values " + targets);
    }

    @AfterEach
    void removeTestRows() {
        // Items and targets are deleted by the marker only, so those present before the test
        // survive.
        jdbc.update("delete from check_item where create_by = 88700000");
        jdbc.update("delete from check_target where create_by = 88700000");
        for (String table : TABLES) {
            // risk_expose_evaluate_data rows belong to an evaluation and the check_ tables other
            // than check_plan belong to a plan; the remaining tables match on id alone, so their
            // or-clause repeats the id test. For example check_factor loses rows whose id or
            // check_id lies in 88700000-88799999.
            String owner = table.equals("risk_expose_evaluate_data") ? "risk_expose_evaluate_id"
                    : table.startsWith("check_") && !table.equals("check_plan") ? "check_id" : "id";
            jdbc.update("delete from " + table + " where id between 88700000 and 88799999 or " + owner + " between 88700000 and 88799999");
        }
        // The factors of companiesAndPlans use the short ids 8870-8879; factors tied to a test
        // company, such as ones from addByNameAndType, are caught by cid.
        jdbc.update("delete from harm_factor where id between 8870 and 8879 or cid between 88700000 and 88799999");
    }

    /** two companies in one district of a city, a third in another city; three plans; two factors */
    void companiesAndPlans() {
        // The district 88700002 sits in city 88700001, while 88700003 is a city with no area_id.
        jdbc.update("insert into sys_area (id, name, level, province_id, province_name, city_id, city_name, area_id, area_name) values "
                + "(88700001, '市甲', 2, 88700000, '省', 88700001, '市甲', null, null), (88700002, '区甲', 3, 88700000, '省', 88700001, '市甲', 88700002, '区甲'), "
                + "(88700003, '市乙', 2, 88700000, '省', 88700003, '市乙', null, null)");
        // The first two companies share that district and the third lies in the other city, so
        // area queries can tell them apart.
        jdbc.update("insert into company (id, name, area_id, industry_category, scale, belong_type, is_valid) values "
                + "(88700011, '甲公司', 88700002, 31, '1', 3, 1), (88700012, '乙公司', 88700002, 26, '2', 3, 1), (88700013, '丙公司', 88700003, 30, '1', 2, 1)");
        jdbc.update("insert into third_organization (id, name) values (88700021, '检测机构一'), (88700022, '检测机构二')");
        // Plans 88700101 and 88700102 belong to the first company, 88700103 to the second and
        // 88700104 to the third; only the last has report_status 1.
        jdbc.update("insert into check_plan (id, cid, target_standard_id, check_work_name, check_date_begin, check_date_end, check_type, third_org_id, report_status, is_valid) values "
                + "(88700101, 88700011, 2, '甲2025', '2025-05-10 09:00:00', '2025-05-11 17:00:00', 2, 88700021, 2, 1), "
                + "(88700102, 88700011, 2, '甲2026', '2026-04-10 09:00:00', '2026-04-11 17:00:00', 2, 88700021, 2, 1), "
                + "(88700103, 88700012, 2, '乙2026', '2026-03-01 09:00:00', '2026-03-02 17:00:00', 3, 88700022, 2, 1), "
                + "(88700104, 88700013, 2, '丙2026', '2026-06-01 09:00:00', '2026-06-02 17:00:00', 2, 88700022, 1, 1)");
        // Each row reuses its plan id as its own id; check points equal pass plus over points (8 =
        // 6 + 2, 4 = 4 + 0).
        jdbc.update("insert into check_over_point (id, cid, check_id, check_point, pass_point, over_point, is_valid) values "
                + "(88700102, 88700011, 88700102, 8, 6, 2, 1), (88700103, 88700012, 88700103, 4, 4, 0, 1)");
        // Factor 8872 is not referenced by any check_factor row.
        jdbc.update("insert into harm_factor (id, name_ch, type, is_valid) values (8870, '苯', '化学因素', 1), (8871, '矽尘', '粉尘', 1), (8872, '甲苯', '化学因素', 1)");
        jdbc.update("insert into check_factor (id, cid, check_id, factor_id, factor_name, is_valid) values "
                + "(88700201, 88700011, 88700102, 8871, '矽尘', 1), (88700202, 88700012, 88700103, 8870, '苯', 1)");
    }

    private static int freePort() {
        // Port 0 lets the system pick an unused port; the socket closes on leaving the try, which
        // frees the port again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            // Unchecked, so the static initializer of DUBBO_PORT can call this.
            throw new UncheckedIOException(e);
        }
    }
}

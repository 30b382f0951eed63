/*
 * Seeds two platform provinces that each hold a district named 测鼓楼区, five remote areas and three
 * remote supervision organisations. It then runs the scheduled area and organisation jobs and
 * checks which platform area each remote row was matched to. The organisation job is run after the
 * area job, since organisations are resolved through the matched areas. Both endpoints are then
 * called to show that pulling again does not add rows.
 */
package cn.belrilia.services.dataservice;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.belrilia.services.OnlineMonitoringJobsTestBase;
import cn.belrilia.services.dataservice.schedu.DataServiceScheduleTask;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/** The Chuangde area and organisation pulls (UpdateTask-UpdateChuangdeArea/-Org, getChuangdeArea, testDataProcessing). */
class ChuangdeAreaOrgJobsTest extends OnlineMonitoringJobsTestBase {

    @Autowired
    DataServiceScheduleTask task;

    @BeforeEach
    void platformAreas() {
        // Clearing the id range first keeps a rerun on a database left by an earlier run from
        // failing on duplicate keys.
        jdbc.update("DELETE FROM sys_area WHERE id BETWEEN 931500000001 AND 931500000099");
        // two districts of the same name, in two provinces
        jdbc.update("INSERT INTO sys_area (id, name, parent_id, level, province_id, province_name, city_id, city_name, area_id, area_name) VALUES"
                + " (931500000001, '测甲省', 0, 1, 931500000001, '测甲省', NULL, NULL, NULL, NULL),"
                + " (931500000002, '测甲市', 931500000001, 2, 931500000001, '测甲省', 931500000002, '测甲市', NULL, NULL),"
                + " (931500000003, '测鼓楼区', 931500000002, 3, 931500000001, '测甲省', 931500000002, '测甲市', 931500000003, '测鼓楼区'),"
                + " (931500000011, '测乙省', 0, 1, 931500000011, '测乙省', NULL, NULL, NULL, NULL),"
                + " (931500000012, '测乙市', 931500000011, 2, 931500000011, '测乙省', 931500000012, '测乙市', NULL, NULL),"
                + " (931500000013, '测鼓楼区', 931500000012, 3, 931500000011, '测乙省', 931500000012, '测乙市', 931500000013, '测鼓楼区')");
        // Area 93153's full name places it in 测乙省, so it must match 931500000013 and not the
        // same-named district in 测甲省. 93154 has no platform namesake but its parent 93152 has one,
        // and 93155's parent 93156 is not in the list.
        REMOTE.tables.put("area", List.of(
                area(93151, 0, "931000000", "1", "测甲省", "测甲省"),
                area(93152, 93151, "931500000", "2", "测甲市", "测甲省测甲市"),
                area(93153, 93155, "931513000", "3", "测鼓楼区", "测乙省测乙市测鼓楼区"),
                area(93154, 93152, "931599000", "3", "测新区", "测甲省测甲市测新区"),
                area(93155, 93156, "931512000", "2", "测无名市", "测丙省测无名市")));
        // Codes are padded with zeros to nine digits before the lookup. 9315 becomes 931500000,
        // the code of 93152; 931777 becomes 931777000, which no area has; 931513 becomes
        // 931513000, the code of 93153.
        REMOTE.tables.put("xtgl_wsjdjg", List.of(
                Map.of("jgid", "t9315-org-1", "jgmc", "测甲市监督所", "xzqhcode", "9315", "jglbcode", "1", "isDelete", "0"),
                Map.of("jgid", "t9315-org-2", "jgmc", "测未知监督所", "xzqhcode", "931777", "jglbcode", "2", "isDelete", "0"),
                Map.of("jgid", "t9315-org-3", "jgmc", "测乙区监督所", "xzqhcode", "931513", "jglbcode", "2", "isDelete", "0")));
    }

    /**
     * Map.of rejects null, so every argument must be given.
     */
    static Map<String, Object> area(long id, long parentId, String code, String level, String name, String fullName) {
        return Map.of("id", id, "parentId", parentId, "code", code, "levelCode", level, "name", name, "fullName", fullName);
    }

    @Test
    void areaJobMatchesByNameInsideTheFullNameAndClimbsToTheParentWhenNoneMatches() throws Exception {
        task.updateChuangdeArea();
        // Keyed by source_id, the remote area id, so each assertion below reads one remote area.
        Map<Long, Map<String, Object>> rows = new java.util.HashMap<>();
        jdbc.queryForList("SELECT source_id, area_id, matching_times FROM chuangde_system_area_info")
                .forEach(r -> rows.put((Long) r.get("source_id"), r));
        assertThat(rows).hasSize(5);
        assertThat(rows.get(93151L)).containsEntry("area_id", 931500000001L).containsEntry("matching_times", 1);
        assertThat(rows.get(93152L)).containsEntry("area_id", 931500000002L).containsEntry("matching_times", 1);
        // Chosen through the full name: both platform districts are named 测鼓楼区, and only the one
        // in 测乙省 fits 测乙省测乙市测鼓楼区.
        assertThat(rows.get(93153L)).containsEntry("area_id", 931500000013L).containsEntry("matching_times", 1);
        // matching_times 2 records a second try: 测新区 matched nothing, so the job climbed to parent
        // 93152 and took its area 931500000002.
        assertThat(rows.get(93154L)).containsEntry("area_id", 931500000002L).containsEntry("matching_times", 2);
        // Parent 93156 is not among the remote areas, so the climb ends with no area and a count
        // of zero.
        assertThat(rows.get(93155L)).containsEntry("area_id", null).containsEntry("matching_times", 0);

        // the endpoint pulls the areas again without the matching: each row replaced, none added
        mvc.perform(signed(HttpMethod.GET, "/hse/dataservice/getChuangdeArea")).andExpect(jsonPath("$.state").value("SUCCESS"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_system_area_info", Integer.class)).isEqualTo(5);
    }

    @Test
    void orgJobTakesTheAreaOfTheCodePaddedToNineDigits() throws Exception {
        // The area job runs first so the matched area ids the organisation job looks up are
        // already stored.
        task.updateChuangdeArea();
        task.updateChuangdeOrg();
        // Ordered by jgid for a fixed comparison; org-2's padded code 931777000 belongs to no
        // area, so its area_id is null.
        assertThat(jdbc.queryForList("SELECT jgid, area_id FROM chuangde_system_health_supervise_org ORDER BY jgid"))
                .extracting(r -> r.get("jgid") + " " + r.get("area_id"))
                .containsExactly("t9315-org-1 931500000002", "t9315-org-2 null", "t9315-org-3 931500000013");

        // After the endpoint pulls again, there are still three organisation rows rather than six.
        mvc.perform(signed(HttpMethod.GET, "/hse/dataservice/testDataProcessing")).andExpect(jsonPath("$.state").value("SUCCESS"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_system_health_supervise_org", Integer.class)).isEqualTo(3);
    }
}

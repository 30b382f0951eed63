/*
 * Replaces the controller's new-company service with a lambda that keeps every company it accepts
 * and refuses a credit code it already holds. Companies are then posted to the push endpoint. The
 * checks cover the id the lambda assigns, the refusal message passed back with the 接口异常 prefix,
 * and a field error for a body without a credit code. They also cover the login staff id and area
 * id on what was saved.
 */
package cn.belrilia.services.dataservice;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.belrilia.modules.datacentre.model.NewCompanyContent;
import cn.belrilia.modules.datacentre.provider.INewCompanyProvideService;
import cn.belrilia.services.OnlineMonitoringJobsTestBase;
import cn.belrilia.services.dataservice.controller.OuterNewCompanyController;

import java.util.ArrayList;
import java.util.List;

import javax.cn.smarthse.modules.health.exception.HealthException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;

/** POST /hse/dataservice/newcompany/push through INewCompanyProvideService (group outer). */
class OuterNewCompanyPushTest extends OnlineMonitoringJobsTestBase {

    /**
     * Only the credit code changes between pushes, filled in by String.format.
     */
    static final String COMPANY = "{\"name\":\"测新建企业\",\"unifiedSocialCc\":\"%s\",\"registerType\":110,\"industryCategoryCode\":1310,"
            + "\"scale\":\"2\",\"workAddressCode\":330106000000,\"workAddress\":\"测地址1号\",\"registerAddressCode\":330106000000,"
            + "\"registerAddress\":\"测地址1号\",\"legalName\":\"吴测\",\"legalTel\":\"13900009315\",\"dataSourceName\":\"测系统\"}";

    @Autowired
    OuterNewCompanyController controller;

    /**
     * A new list for each test, so ids start again from 931500500.
     */
    final List<NewCompanyContent> saved = new ArrayList<>();

    @BeforeEach
    void platform() {
        // the platform's service: refuses a credit code it already holds, gives the others an id
        ReflectionTestUtils.setField(controller, "newCompanyProvideService", (INewCompanyProvideService) content -> {
            if (saved.stream().anyMatch(c -> c.getCompanyInfo().getUnifiedSocialCc().equals(content.getCompanyInfo().getUnifiedSocialCc()))) {
                throw new HealthException("统一社会信用代码已存在");
            }
            // The id grows with the list: the first company gets 931500500, the second 931500501.
            content.getCompanyInfo().setId(931500500L + saved.size());
            saved.add(content);
            return content;
        });
    }

    @Test
    void pushSavesTheCompanyAsTheOuterUserAndReportsTheServicesRefusal() throws Exception {
        mvc.perform(push(String.format(COMPANY, "T9315NEW01"))).andExpect(jsonPath("$.result.id").value(931500500L))
                .andExpect(jsonPath("$.result.name").value("测新建企业"));
        mvc.perform(push(String.format(COMPANY, "T9315NEW02"))).andExpect(jsonPath("$.result.id").value(931500501L));
        // The third push repeats T9315NEW01, so the lambda throws and nothing is added.
        mvc.perform(push(String.format(COMPANY, "T9315NEW01"))).andExpect(jsonPath("$.state").value("FAIL"))
                .andExpect(jsonPath("$.content").value("接口异常:统一社会信用代码已存在"));
        // A body without the credit code is refused with the message under the field's name, and
        // the list shows it never reached the service.
        mvc.perform(push("{\"name\":\"测缺项企业\"}")).andExpect(jsonPath("$.result.unifiedSocialCc").value("信用代码不能为空"));
        // Only the two accepted pushes reached the list, each saved under staff id 7780.
        assertThat(saved).extracting(NewCompanyContent::getLoginStaffId).containsExactly(7780L, 7780L);
        // The area id equals the address code 330106000000 sent in the body.
        assertThat(saved.get(0).getCompanyInfo().getAreaId()).isEqualTo(330106000000L);
    }

    org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder push(String body) {
        return signed(HttpMethod.POST, "/hse/dataservice/newcompany/push").contentType(MediaType.APPLICATION_JSON).content(body);
    }
}

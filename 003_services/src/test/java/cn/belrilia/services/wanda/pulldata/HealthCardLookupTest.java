/*
 * Checks WandaHealthCardServiceImpl against the real database. It seeds a dictionary type and
 * value, then three cards whose id cards are stored encrypted. It then looks a person up by name
 * and plain id card, reads one card by source id with its hazard code shown as the dictionary
 * label, and pages a person's cards by the stored id card. Dubbo starts with no registry and on a
 * free port, so the context can come up beside other runs.
 */
package cn.belrilia.services.wanda.pulldata;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.services.WandaDataApplication;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaHealthCardServiceImpl;

import com.github.pagehelper.PageInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The health-card look-ups 001's ZLB endpoints make over Dubbo: the person by name and plain id card (stored
 * encrypted), a card by its source id, and a person's cards a page at a time. Test rows use ids starting with 9163.
 */
@SpringBootTest(classes = WandaDataApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local"
})
class HealthCardLookupTest {

    @DynamicPropertySource
    static void dubboPort(DynamicPropertyRegistry registry) {
        // A supplier is registered, so freePort runs only when the context reads
        // dubbo.protocol.port, not at registration.
        registry.add("dubbo.protocol.port", HealthCardLookupTest::freePort);
    }

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    WandaHealthCardServiceImpl service;

    @Test
    void aPersonsCardsAreFoundByThePlainIdCardAndTheStoredOne() {
        String idcard = SpringEncryptUtils.encrypt("916300199001010011");
        // The three card ids are cleared first so a rerun's INSERT does not hit duplicate keys;
        // the dictionary rows use REPLACE for the same reason.
        jdbc.update("DELETE FROM wanda_health_card WHERE id BETWEEN 91630001 AND 91630003");
        jdbc.update("REPLACE INTO wanda_dict_type (id, name) VALUES (91639001, '危害因素编码')");
        jdbc.update("REPLACE INTO wanda_dict_value (id, type_id, name, value, value_label) VALUES (91639011, 91639001, '危害因素编码', '9163N', '噪声')");
        // Cards one and two share the name 甲 and the same encrypted id card. Card three differs in
        // both. Only card one has the hazard code 9163N, whose dictionary label is 噪声.
        jdbc.update("INSERT INTO wanda_health_card (id, source_id, name, idcard_code, contact_hazard_code, is_valid) VALUES"
                + " (91630001, '9163-HC1', '甲', ?, '9163N', 1), (91630002, '9163-HC2', '甲', ?, NULL, 1),"
                + " (91630003, '9163-HC3', '乙', ?, NULL, 1)", idcard, idcard, SpringEncryptUtils.encrypt("916300199001010022"));

        // Either of 甲's two cards may be returned, so only the source-id prefix is checked.
        assertThat(service.getUserInfo("甲", "916300199001010011").getSourceId()).startsWith("9163-HC");
        // Name 乙 with 甲's id card finds nothing, so a match needs both the name and the id card.
        assertThat(service.getUserInfo("乙", "916300199001010011")).isNull();
        WandaHealthCard card = service.getWandaHealthCard("9163-HC1");
        assertThat(card.getIdcardCode()).isEqualTo(idcard);
        assertThat(card.getContactHazardCode()).isEqualTo("噪声");
        HealthCardSearchModel search = new HealthCardSearchModel();
        search.setIdcardCode(card.getIdcardCode());
        search.setPageNum(1);
        search.setPageSize(1);
        // Page size 1 over the two cards with this id card: total 2, one row on the page.
        PageInfo<WandaHealthCard> page = service.getWandaHealthCardPage(search);
        assertThat(page.getTotal()).isEqualTo(2);
        assertThat(page.getList()).hasSize(1);
    }

    // Binding port 0 lets the OS pick an unused port; the socket is closed before the number is
    // returned.
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

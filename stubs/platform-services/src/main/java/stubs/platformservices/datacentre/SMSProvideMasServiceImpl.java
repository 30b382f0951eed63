// Stand-in for the platform's text message service, which no registry serves: each message is kept in the MariaDB
// table sms_send with the time it is sent (now inside the allowed hours, else the next start of them).
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.provider.sms.ISMSProvideMasService;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SMSProvideMasServiceImpl implements ISMSProvideMasService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public void sendOrDelaySms(Map<String, String> phoneTexts, LocalTime start, LocalTime end, Byte type) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime sendTime = now;
        if (start != null && end != null && (now.toLocalTime().isBefore(start) || now.toLocalTime().isAfter(end))) {
            sendTime = now.toLocalTime().isBefore(start) ? now.toLocalDate().atTime(start) : now.toLocalDate().plusDays(1).atTime(start);
        }
        for (Map.Entry<String, String> e : phoneTexts.entrySet()) {
            jdbcTemplate.update("INSERT INTO sms_send (phone, text, type, send_time, create_date) VALUES (?, ?, ?, ?, ?)",
                    e.getKey(), e.getValue(), type, sendTime, now);
        }
    }
}

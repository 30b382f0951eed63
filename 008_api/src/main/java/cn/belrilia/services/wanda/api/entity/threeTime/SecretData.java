/*
 * Serializable holder of two secrets, their end times and a cache timestamp; Lombok @Data supplies
 * accessors, equals, hashCode, toString.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SecretData implements Serializable {
    private String refreshSecret;
    private Long refreshSecretEndTime;
    private String requestSecret;
    private Long requestSecretEndTime;
    private LocalDateTime cacheTime;
}

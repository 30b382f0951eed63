/*
 * Binds the project settings: an environment enum that is null when unset, and two snowflake ID
 * parts that stay 1 unless configured.
 */
package cn.belrilia.services.config.property;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "project")
public class ProjectProperties {
    private ProjectEnvEnum envEnum;
    //数据标识ID所说位,默认为1
    private int snowFlakeDataCenterId = 1;
    //机器标识ID所说位,默认为1
    private int snowFlakeMachineId = 1;
}

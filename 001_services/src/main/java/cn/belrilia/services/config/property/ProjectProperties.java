/*
 * Binds settings under the "project" prefix into a mutable bean with Lombok-generated accessors,
 * equality and toString; both snowflake ids fall back to 1 when not configured.
 */
package cn.belrilia.services.config.property;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 项目配置项
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@ConfigurationProperties(prefix = "project")
public class ProjectProperties {

    /**
     * Has no default, so it stays null unless an environment value is configured.
     */
    private ProjectEnvEnum envEnum;

    /**
     * 雪花算法定义的数据中心id
     */
    private int snowFlakeDataCenterId = 1;

    /**
     * 雪花算法定义的工作机器ID
     */
    private int snowFlakeMachineId = 1;

    /**
     * 在线设备白名单
     */
    private List<String> onlinedeviceWhitelist;

}

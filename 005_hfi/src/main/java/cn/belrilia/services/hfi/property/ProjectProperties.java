package cn.belrilia.services.hfi.property;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 系统相关配置
 */
@Data
@ConfigurationProperties(prefix = "project")
public class ProjectProperties {
    /**
     * 环境
     */
    private ProjectEnvEnum envEnum;

    /**
     * 是否启用Swagger
     */
    private boolean enableSwagger = true;

    /**
     * 雪花算法数据中心Id
     */
    private int snowFlakeDataCenterId = 1;

    /**
     * 雪花算法机器Id
     */
    private int snowFlakeMachineId = 1;
}

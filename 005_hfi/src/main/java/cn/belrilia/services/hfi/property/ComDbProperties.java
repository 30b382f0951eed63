package cn.belrilia.services.hfi.property;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 企业端数据库连接配置
 */
@Data
@ConfigurationProperties(prefix = "com-db")
public class ComDbProperties {
    /**
     * jdbc url
     */
    private String url;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;
}

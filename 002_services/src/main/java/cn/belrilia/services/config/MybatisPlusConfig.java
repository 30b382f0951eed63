package cn.belrilia.services.config;

import org.springframework.boot.SpringBootConfiguration;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * @description mybatisplus配置
 */

@SpringBootConfiguration
@MapperScan(basePackages = "cn.belrilia.services.datasync.dao")
public class MybatisPlusConfig {
}

package cn.belrilia.services.hfi.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;

/**
 * MybatisPlus配置类
 *
 */
@SpringBootConfiguration
@MapperScan(basePackages = {Constants.MAPPER_PACKAGE})
public class MybatisPlusConfig {
}

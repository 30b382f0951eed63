package cn.belrilia.services.config;

import org.springframework.boot.SpringBootConfiguration;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * Mapper 扫描配置类
 */
@SpringBootConfiguration
@MapperScan(basePackages = {
        "cn.belrilia.services.wanda.pushdata.hse.dao",
        "cn.belrilia.services.wanda.pulldata.mapper",
        "cn.belrilia.services.threeTime.mapper",
        "cn.belrilia.services.chuangde.pulldata.mapper",
        "cn.belrilia.services.chuangde.pushdata.mapper",
        "cn.belrilia.services.irs.fiveLevelOrg.mapper",
        "cn.belrilia.services.irs.mapper",
        "cn.belrilia.framework.encrypt"
})
public class MybatisPlusConfig {
}

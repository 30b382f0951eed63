/*
 * Registers MyBatis mapper interfaces found in the listed packages as Spring beans, including one
 * package outside the services tree.
 */
package cn.belrilia.services.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;

@SpringBootConfiguration
@MapperScan(basePackages = {"cn.belrilia.services.onlinemonitoring.mapper","cn.belrilia.services.supervisionexelaw.mapper",
        "cn.belrilia.services.dataref.mapper","cn.belrilia.services.bx.mapper","cn.belrilia.services.ycq.mapper","cn.belrilia.services.dataservice.mapper","cn.belrilia.framework.encrypt"})
public class MybatisPlusConfig {

}

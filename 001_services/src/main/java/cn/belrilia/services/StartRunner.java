/*
 * Runs once after the Spring context has started, logging a completion banner and then a line
 * naming the environment taken from ProjectProperties.
 */
package cn.belrilia.services;

import cn.belrilia.services.config.property.ProjectProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 项目启动执行
 *
 */
@Component
@Order(value = 1)//控制启动顺序，越小执行越早
public class StartRunner implements CommandLineRunner {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private ProjectProperties projectProperties;

    @Autowired
    public void setProjectProperties(ProjectProperties projectProperties) {
        this.projectProperties = projectProperties;
    }

    @Override
    public void run(String... args) {
        logger.info("======================>启动完成<=====================");
        // Only TEST, DEV and PRO log a line; any other enum value falls to default and logs
        // nothing, and a null from getEnvEnum() throws a NullPointerException at the switch.
        switch (projectProperties.getEnvEnum()){
            case TEST:
                logger.info("测试环境");
                break;
            case DEV:
                logger.info("开发环境");
                break;
            case PRO:
                logger.info("生产环境");
                break;
            default:break;
        }
    }
}

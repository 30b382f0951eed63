/*
 * Once the Spring context has started, logs a completion banner and then the active environment
 * taken from the project properties.
 */
package cn.belrilia.services.hfi;

import cn.belrilia.services.hfi.property.ProjectProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 加载顺序 1
 */
@Component
@Order(1)
public class StartRunner implements CommandLineRunner {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Set through the setter below, which Spring calls before any runner runs, so run can read it.
     */
    private ProjectProperties projectProperties;

    @Autowired
    public void setProjectProperties(ProjectProperties projectProperties) {
        this.projectProperties = projectProperties;
    }

    /**
     * Order(1) places this runner ahead of CommandLineRunners with a higher order value.
     */
    @Override
    public void run(String... args) {
        logger.info("======================>启动完成<=====================");
        // Switching on a null enum throws NullPointerException. Any constant other than TEST, DEV
        // or PRO logs nothing beyond the banner.
        switch (projectProperties.getEnvEnum()) {
            case TEST :
                logger.info("测试环境");
                break;
            case DEV:
                logger.info("开发环境");
                break;
            case PRO:
                logger.info("生产环境");
                break;
            default:
                break;
        }
    }
}

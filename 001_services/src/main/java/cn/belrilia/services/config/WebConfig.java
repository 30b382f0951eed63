/*
 * Limits multipart uploads to 1024 MB per file and 1 TB per request through a
 * MultipartConfigElement bean.
 */
package cn.belrilia.services.config;

import jakarta.servlet.MultipartConfigElement;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.util.unit.DataSize;
import org.springframework.util.unit.DataUnit;

@SpringBootConfiguration
public class WebConfig {
    @Bean
    public MultipartConfigElement multipartConfigElement() {
        MultipartConfigFactory factory = new MultipartConfigFactory();
        //单个文件最大
        factory.setMaxFileSize(DataSize.of(1024, DataUnit.MEGABYTES));
        // 设置总上传数据总大小
        factory.setMaxRequestSize(DataSize.of(1, DataUnit.TERABYTES));
        // Because this bean exists, Spring Boot's multipart auto-configuration does not build its
        // own element, so the spring.servlet.multipart size properties have no effect.
        return factory.createMultipartConfig();
    }
}

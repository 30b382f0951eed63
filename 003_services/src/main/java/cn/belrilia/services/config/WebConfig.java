/*
 * Declares an empty Spring Boot configuration class that registers nothing.
 */
package cn.belrilia.services.config;

import org.springframework.boot.SpringBootConfiguration;

@SpringBootConfiguration
public class WebConfig {
}

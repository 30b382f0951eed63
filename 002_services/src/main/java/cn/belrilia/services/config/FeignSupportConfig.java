/*
 * Empty configuration class that declares no beans or settings of its own.
 */
package cn.belrilia.services.config;

import org.springframework.boot.SpringBootConfiguration;

@SpringBootConfiguration
public class FeignSupportConfig {
}

// Stand-in program for the maker's platform services, which no registry serves: it exports over Dubbo (ZooKeeper
// registry) the platform services that the programs call and nothing in the project implements.
package stubs.platformservices;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@EnableDubbo
@SpringBootApplication
public class PlatformServicesApplication {

    public static void main(String[] args) {
        SpringApplication.run(PlatformServicesApplication.class, args);
    }
}

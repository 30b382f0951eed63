// Stand-in program for the outside servers that the programs call (HTTP on 127.0.0.1:8099): each server is a
// controller of its own, serving and keeping rows in MariaDB tables prefixed outside_ (db/schema.sql).
package stubs.outside;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OutsideApplication {

    public static void main(String[] args) {
        SpringApplication.run(OutsideApplication.class, args);
    }
}

// Stand-in for SeaTunnel's REST API (the Zeta engine's /hazelcast/rest/maps routes): SeaTunnel is a server that
// commands other machines, so it is not rebuilt; this program keeps the jobs it is given and reports them.
package stubs.seatunnel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SeaTunnelStandInApplication {

    public static void main(String[] args) {
        SpringApplication.run(SeaTunnelStandInApplication.class, args);
    }
}

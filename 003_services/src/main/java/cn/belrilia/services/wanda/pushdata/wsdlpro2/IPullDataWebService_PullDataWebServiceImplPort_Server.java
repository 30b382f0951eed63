/*
 * Constructing this class publishes a PullDataWebServiceImplPortImpl as a SOAP endpoint at a fixed
 * HTTP address. main then keeps the process alive for five minutes before exiting.
 */
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.xml.ws.Endpoint;

public class IPullDataWebService_PullDataWebServiceImplPort_Server {

    protected IPullDataWebService_PullDataWebServiceImplPort_Server() throws Exception {
        System.out.println("Starting Server");
        Object implementor = new PullDataWebServiceImplPortImpl();
        String address = "http://203.0.113.10:8082/dataReceiveService/ws/pulldata";
        Endpoint.publish(address, implementor);
    }

    public static void main(String args[]) throws Exception {
        new IPullDataWebService_PullDataWebServiceImplPort_Server();
        System.out.println("Server ready...");

        // 5 * 60 * 1000 milliseconds is five minutes. Endpoint.publish returns at once, so this
        // sleep sets how long requests are served before System.exit stops the process.
        Thread.sleep(5 * 60 * 1000);
        System.out.println("Server exiting");
        System.exit(0);
    }
}

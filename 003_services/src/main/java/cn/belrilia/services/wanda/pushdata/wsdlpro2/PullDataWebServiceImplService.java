/*
 * Client-side service class for the pull-data web service. A static block resolves a default WSDL
 * URL once, when the class loads. The constructors pass that default, or a caller's WSDL URL,
 * service QName and features, to jakarta.xml.ws.Service. The port getters return
 * IPullDataWebService proxies bound to the PullDataWebServiceImplPort name.
 */
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

@WebServiceClient(name = "PullDataWebServiceImplService",
        wsdlLocation = "file:/E:/tempwork/\u6570\u636e\u63a5\u53e3\u5bf9\u63a5/wsdl/pulldata.xml",
        targetNamespace = "http://ws.databus.wondersgroup.com/")
public class PullDataWebServiceImplService extends Service {

    /**
     * Null when the default location cannot be turned into a URL; the no-argument and
     * features-only constructors then pass null to Service.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://ws.databus.wondersgroup.com/", "PullDataWebServiceImplService");
    public final static QName PullDataWebServiceImplPort = new QName("http://ws.databus.wondersgroup.com/", "PullDataWebServiceImplPort");

    static {
        URL url = null;
        try {
            // Only MalformedURLException from toURL is caught here. An IllegalArgumentException
            // from URI.create is not caught.
            url = URI.create("file:/E:/tempwork/\u6570\u636e\u63a5\u53e3\u5bf9\u63a5/wsdl/pulldata.xml").toURL();
        } catch (MalformedURLException e) {
            // On failure the problem is only logged at INFO level, and url stays null.
            Logger.getLogger(PullDataWebServiceImplService.class.getName())
                    .log(Level.INFO,
                            "Can not initialize the default wsdl from {0}", "file:/E:/tempwork/\u6570\u636e\u63a5\u53e3\u5bf9\u63a5/wsdl/pulldata.xml");
        }
        // Assigned once, after the try, so the final field is set on both the success path and the
        // failure path.
        WSDL_LOCATION = url;
    }

    public PullDataWebServiceImplService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public PullDataWebServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PullDataWebServiceImplService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public PullDataWebServiceImplService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public PullDataWebServiceImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public PullDataWebServiceImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }


    /**
     * @return returns IPullDataWebService
     */
    @WebEndpoint(name = "PullDataWebServiceImplPort")
    public IPullDataWebService getPullDataWebServiceImplPort() {
        // Looks the port up by the PullDataWebServiceImplPort QName, so the WSDL given to the
        // constructor must declare a port of that name in the service namespace.
        return super.getPort(PullDataWebServiceImplPort, IPullDataWebService.class);
    }

    /**
     * @param features A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns IPullDataWebService
     */
    @WebEndpoint(name = "PullDataWebServiceImplPort")
    public IPullDataWebService getPullDataWebServiceImplPort(WebServiceFeature... features) {
        // Same lookup, with the given features applied to the returned proxy.
        return super.getPort(PullDataWebServiceImplPort, IPullDataWebService.class, features);
    }

}

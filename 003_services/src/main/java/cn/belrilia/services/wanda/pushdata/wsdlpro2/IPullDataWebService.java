/*
 * Declares the SOAP contract for the single operation dataReceiveService, which takes nine strings
 * and returns a string. PullDataWebServiceImplService hands out proxies of this interface, the
 * client class calls through one, and the server class publishes an implementation of it.
 */
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://ws.databus.wondersgroup.com/", name = "IPullDataWebService")
@XmlSeeAlso({ObjectFactory.class})
public interface IPullDataWebService {

    // Request and response are wrapped in the dataReceiveService and dataReceiveServiceResponse
    // elements of the service namespace and bound to the wrapper classes named here. The arguments
    // travel as elements arg0 to arg8 with no namespace, so parameter order decides which element
    // carries each value.
    @WebMethod
    @RequestWrapper(localName = "dataReceiveService", targetNamespace = "http://ws.databus.wondersgroup.com/", className = "cn.belrilia.services.wanda.pushdata.wsdlpro2.DataReceiveService")
    @ResponseWrapper(localName = "dataReceiveServiceResponse", targetNamespace = "http://ws.databus.wondersgroup.com/", className = "cn.belrilia.services.wanda.pushdata.wsdlpro2.DataReceiveServiceResponse")
    @WebResult(name = "return", targetNamespace = "")
    public String dataReceiveService(
            @WebParam(name = "arg0", targetNamespace = "") String arg0,
            @WebParam(name = "arg1", targetNamespace = "") String arg1,
            @WebParam(name = "arg2", targetNamespace = "") String arg2,
            @WebParam(name = "arg3", targetNamespace = "") String arg3,
            @WebParam(name = "arg4", targetNamespace = "") String arg4,
            @WebParam(name = "arg5", targetNamespace = "") String arg5,
            @WebParam(name = "arg6", targetNamespace = "") String arg6,
            @WebParam(name = "arg7", targetNamespace = "") String arg7,
            @WebParam(name = "arg8", targetNamespace = "") String arg8
    );
}

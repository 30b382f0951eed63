package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the cn.belrilia.services.wanda.pushdata.wsdlpro2 package.
 * <p>An ObjectFactory allows you to programmatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These QNames must equal the wrapper localNames and namespace on IPullDataWebService, or the
     * runtime cannot map wrapper elements to DataReceiveService and DataReceiveServiceResponse.
     */
    private final static QName _DataReceiveService_QNAME = new QName("http://ws.databus.wondersgroup.com/", "dataReceiveService");
    private final static QName _DataReceiveServiceResponse_QNAME = new QName("http://ws.databus.wondersgroup.com/", "dataReceiveServiceResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: cn.belrilia.services.wanda.pushdata.wsdlpro2
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DataReceiveService }
     *
     */
    public DataReceiveService createDataReceiveService() {
        // The no-argument factories build an empty wrapper. The overloads below wrap a given value
        // in a JAXBElement carrying its element name.
        return new DataReceiveService();
    }

    /**
     * Create an instance of {@link DataReceiveServiceResponse }
     *
     */
    public DataReceiveServiceResponse createDataReceiveServiceResponse() {
        return new DataReceiveServiceResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DataReceiveService }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://ws.databus.wondersgroup.com/", name = "dataReceiveService")
    public JAXBElement<DataReceiveService> createDataReceiveService(DataReceiveService value) {
        // A null scope makes this a global element declaration rather than one local to an
        // enclosing type.
        return new JAXBElement<DataReceiveService>(_DataReceiveService_QNAME, DataReceiveService.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DataReceiveServiceResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://ws.databus.wondersgroup.com/", name = "dataReceiveServiceResponse")
    public JAXBElement<DataReceiveServiceResponse> createDataReceiveServiceResponse(DataReceiveServiceResponse value) {
        return new JAXBElement<DataReceiveServiceResponse>(_DataReceiveServiceResponse_QNAME, DataReceiveServiceResponse.class, null, value);
    }

}

package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Response wrapper of the dataReceiveService operation: the reply text in the unqualified element "return".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataReceiveServiceResponse", propOrder = {"_return"})
public class DataReceiveServiceResponse {

    @XmlElement(name = "return")
    protected String _return;

    public String getReturn() {
        return _return;
    }

    public void setReturn(String value) {
        this._return = value;
    }
}

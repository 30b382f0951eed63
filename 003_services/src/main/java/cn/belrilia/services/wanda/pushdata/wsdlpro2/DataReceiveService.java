/*
 * Carries the request of the dataReceiveService SOAP operation for JAXB. With FIELD access JAXB
 * reads and writes the protected fields directly rather than through the accessors, and propOrder
 * fixes the element sequence to arg0 through arg8 so each value lands in its positional parameter.
 */
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Request wrapper of the dataReceiveService operation: nine unqualified string elements arg0 to arg8, in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataReceiveService", propOrder = {"arg0", "arg1", "arg2", "arg3", "arg4", "arg5", "arg6", "arg7", "arg8"})
public class DataReceiveService {

    // Each field holds one positional parameter as text, counts included: arg4 carries the row
    // count as a string, "2" for a page of two rows in WandaWebServiceUtils.dataReceive.
    protected String arg0;
    protected String arg1;
    protected String arg2;
    protected String arg3;
    protected String arg4;
    protected String arg5;
    protected String arg6;
    protected String arg7;
    // WandaWebServiceUtils.dataReceive puts a fresh random UUID here on every call.
    protected String arg8;

    // The accessors are plain; under FIELD access JAXB does not go through them.
    public String getArg0() {
        return arg0;
    }

    public void setArg0(String value) {
        this.arg0 = value;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String value) {
        this.arg1 = value;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String value) {
        this.arg2 = value;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String value) {
        this.arg3 = value;
    }

    public String getArg4() {
        return arg4;
    }

    public void setArg4(String value) {
        this.arg4 = value;
    }

    public String getArg5() {
        return arg5;
    }

    public void setArg5(String value) {
        this.arg5 = value;
    }

    public String getArg6() {
        return arg6;
    }

    public void setArg6(String value) {
        this.arg6 = value;
    }

    public String getArg7() {
        return arg7;
    }

    public void setArg7(String value) {
        this.arg7 = value;
    }

    public String getArg8() {
        return arg8;
    }

    public void setArg8(String value) {
        this.arg8 = value;
    }
}

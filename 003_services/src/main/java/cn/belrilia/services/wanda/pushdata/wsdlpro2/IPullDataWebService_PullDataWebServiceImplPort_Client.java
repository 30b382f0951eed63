/*
 * Command-line client that builds the service from a WSDL location, obtains the port proxy and
 * calls dataReceiveService once with nine empty strings, printing the result. An optional first
 * argument picks the WSDL: an existing file becomes a file URL, and any other text is parsed as a
 * URL.
 */
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

public final class IPullDataWebService_PullDataWebServiceImplPort_Client {

    private static final QName SERVICE_NAME = new QName("http://ws.databus.wondersgroup.com/", "PullDataWebServiceImplService");

    private IPullDataWebService_PullDataWebServiceImplPort_Client() {
    }

    public static void main(String args[]) throws java.lang.Exception {
        URL wsdlURL = PullDataWebServiceImplService.WSDL_LOCATION;
        // A missing, null or empty first argument keeps the default, so running with no arguments
        // uses PullDataWebServiceImplService.WSDL_LOCATION.
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) {
            File wsdlFile = new File(args[0]);
            try {
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
                // A malformed URL is only printed, so the call still goes ahead with the default
                // location left in wsdlURL.
                e.printStackTrace();
            }
        }

        PullDataWebServiceImplService ss = new PullDataWebServiceImplService(wsdlURL, SERVICE_NAME);
        IPullDataWebService port = ss.getPullDataWebServiceImplPort();

        {
            System.out.println("Invoking dataReceiveService...");
            String _dataReceiveService_arg0 = "";
            String _dataReceiveService_arg1 = "";
            String _dataReceiveService_arg2 = "";
            String _dataReceiveService_arg3 = "";
            String _dataReceiveService_arg4 = "";
            String _dataReceiveService_arg5 = "";
            String _dataReceiveService_arg6 = "";
            String _dataReceiveService_arg7 = "";
            String _dataReceiveService_arg8 = "";
            String _dataReceiveService__return = port.dataReceiveService(_dataReceiveService_arg0, _dataReceiveService_arg1, _dataReceiveService_arg2, _dataReceiveService_arg3, _dataReceiveService_arg4, _dataReceiveService_arg5, _dataReceiveService_arg6, _dataReceiveService_arg7, _dataReceiveService_arg8);
            System.out.println("dataReceiveService.result=" + _dataReceiveService__return);


        }

        // Ends the process with status zero once the single call has returned and its result has
        // been printed.
        System.exit(0);
    }

}

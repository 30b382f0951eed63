/**
 * Places the package's JAXB-bound elements in the service namespace by default.
 */
@XmlSchema(namespace = "http://ws.databus.wondersgroup.com/")
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import jakarta.xml.bind.annotation.XmlSchema;

/*
 * String-only Lombok bean, nested as the elcLicenceFile field of ThreeTimeAcceptanceOpinionsModel.
 */
package cn.belrilia.services.wanda.api.model.threeTime;

@lombok.Data
public class ElcLicenceFile {
    private String url;
    private String signCert;
    private String signValue;
    private String tsa;
}

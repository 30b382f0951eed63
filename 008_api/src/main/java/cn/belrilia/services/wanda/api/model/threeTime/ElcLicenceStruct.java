/*
 * Lombok bean holding three strings plus a nested Data record.
 */
package cn.belrilia.services.wanda.api.model.threeTime;

@lombok.Data
public class ElcLicenceStruct {
    private String signCert;
    private String signValue;
    private String tsa;
    private Data data;
}

/*
 * Top-level Lombok bean grouping three strings with nested ElcLicenceFile and ElcLicenceStruct
 * objects.
 */
package cn.belrilia.services.wanda.api.model.threeTime;

@lombok.Data
public class ThreeTimeAcceptanceOpinionsModel{
    private String elcLicenceName;
    private String elcLicenceDept;
    private String elcLicenceCode;
    private ElcLicenceFile elcLicenceFile;
    private ElcLicenceStruct elcLicenceStruct;

}

/*
 * Plain Lombok bean of string fields, nested as the data field of ElcLicenceStruct.
 */
package cn.belrilia.services.wanda.api.model.threeTime;

/**
 * Fully qualified because inside this package the simple name Data would resolve to this class,
 * not the annotation.
 */
@lombok.Data
public class Data {
    private String pfDocnum;
    private String itemName;
    private String pfName;
    private String pfDate;
    private String deptCode;
    private String itemCode;
    private String projectOrgname;
    private String approvalItemid;
    private String deptName;
    private String projectName;
    private String projectCode;
    private String unscid;
    private String status;
}

package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 *@Description
 * 国标编码
 * 企业登记注册类型
 * 工业分类
 * 企业规模
 * 职业病危害程度
 **/
@Data
public class ComRegisterTypeModel implements Serializable {

    /**
     * 体检单位id
     */
    private Long cid;

    /**
     * 体检单位登记注册类型id
     */
    private Long registerType;

    /**
     * 工业分类
     */
    private Long industryCategory;

    /**
     * 企业规模
     */
    private Long companyType;

    /**
     * 职业病危害程度
     */
    private Long occupationalRiskClassify;
}

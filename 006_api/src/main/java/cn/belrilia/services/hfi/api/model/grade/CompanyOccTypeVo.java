package cn.belrilia.services.hfi.api.model.grade;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业职业病危害类型
 */
@Data
public class CompanyOccTypeVo implements Serializable {
    /**
     * 企业id
     */
    private Long cid;

    /**
     * 职业病危害类型：查询结果 1 为严重，之后换成 CompanyOccTypeEnum 的编码
     */
    private Byte occType;
}

package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 *@Description 存储粉尘
 **/
@Data
public class DustJudgeModel implements Serializable {
    /**
     * 体检单位ID
     */
    private Long cid;

    /**
     * 因素编码
     */
    private String factorId;
    /**
     * 官方粉尘名称
     */
    private String dustType;

    /**
     * 结论编码
     */
    private String judge;

}

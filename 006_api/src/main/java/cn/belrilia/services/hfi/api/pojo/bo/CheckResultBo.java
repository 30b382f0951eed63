package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 检测结果的主-从 模型
 */
@Data
public class CheckResultBo implements Serializable {

    /**
     * 因子ID
     */
    private String factorId;

    /**
     * 计划单编号
     */
    private Long cid;

    /**
     * 结果编号
     */
    private Long resultNo;

    /**
     * 检测点编号
     */
    private Integer targetId;

    /**
     * 检测值
     */
    private String checkValue;
}

package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 *@Description 存储噪声
 **/
@Data
public class NoiseJudgeModel implements Serializable {
    /**
     * 体检单位ID
     */
    private Long cid;
    /**
     * 检测结果编码
     */
    private String judges;
}

package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 健康档案反馈错误信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WandaHealthCardErrorCom implements Serializable {

    /**
     * 甲方单位统一社会信用代码
     */
    private String creditCodeEmployer;
    /**
     * 甲方单位名称
     */
    private String employerNameEmployer;
    /**
     * 反馈信息类型
     */
    private Byte errorType;
}

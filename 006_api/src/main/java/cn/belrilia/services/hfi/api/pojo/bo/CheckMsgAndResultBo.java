/*
 * Bundles one check record's identifiers, work name, start time, work-centre, item and result
 * value with the fields inherited from ResultNoBo into a single object.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Without callSuper set, Lombok's generated equals and hashCode compare only the fields declared
 * here, not inherited ones.
 */
@Data
public class CheckMsgAndResultBo extends ResultNoBo {
    /**
     * 检测主表id
     */
    private Long checkId;

    /**
     * 检测业务名称
     */
    private String checkWorkName;

    /**
     * 检测开始时间
     */
    private LocalDateTime checkDateBegin;

    /**
     * 检测工作中心 ID
     */
    private Integer targetId;

    /**
     * 检测项目ID
     */
    private Integer itemId;

    /**
     * 检测项目名称
     */
    private String itemName;

    /**
     * 检测结果
     */
    private String checkValue;
}

/*
 * Holds one judgement row: the judged item's name and result, the result number, the target id and
 * the sampling point name. Lombok @Data supplies the accessors.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 判定项
 * 每行记录一个判定项
 */
@Data
public class AppJudgeResultVo implements Serializable {
    /**
     * 序号 行号
     */
    private String sortNo;

    /**
     * 判定项目：定性判定、定量判定、PCR法、生物毒性等
     */
    private String judgeName;

    /**
     * 判定结果
     */
    private String judgeResult;

    /**
     * 结果编号
     */
    private Long resultNo;

    /**
     * 判定项目id
     */
    private Integer judgeTargetId;

    /**
     * 采样点名称
     */
    private String checkPointName;

    /**
     * Fills sortNo with judgeTargetId as text, so id 7 gives "7", and a null id gives the string
     * "null".
     */
    public void createSortNo() {
        setSortNo("" + judgeTargetId);
    }
}

package cn.belrilia.services.train.api.model.question;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals and hashCode over all seven fields, and every field
 * may be null.
 */
@Data
public class TrainingQuestionParamModel implements Serializable {

    /**
     * 问题类型
     */
    private Integer questionType;

    /**
     * 地区code
     */
    private Long areaId;

    /**
     * 专题
     */
    private Long cid;

    /**
     * 地区层级
     */
    private Byte areaLevel;

    /**
     * 地区layer:code:levelFlag
     */
    private String userAreaIdStr;

    /**
     * 服务对象
     */
    private String applyObject;

    /**
     * 用户身份   0:省  1:市  2:县  3:乡  4:企业/医院  5:个人
     */
    private Integer dataSource;

}

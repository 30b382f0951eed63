/*
 * Holds one declared hazard-factor record: its key, the business-subject and declaration ids, a
 * hazard code, and counts of exposed people, check points, exceeding points, checks and abnormal
 * checks, all stored as strings. Lombok generates accessors, and its setters return the object so
 * calls can be chained.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 申报危害因素
 */
@Data
@Accessors(chain = true)
public class WandaDecFactors extends WandaBaseData implements Serializable {
    /**
     * Fixed serialization version. Serialized copies of this class stay readable only while this
     * value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    private Long id;

    /**
     * 业务主体id
     */
    private String sourceId;

    /**
     * 申报id
     */
    private String declareId;

    /**
     * 危害因素编码
     */
    private String hazardCode;

    /**
     * 接触人数
     */
    private String factorContactNum;

    /**
     * 检测点数
     */
    private String checkPoints;

    /**
     * 检测超标点数
     */
    private String detectExceedPoints;

    /**
     * 检查数
     */
    private String checkNum;

    /**
     * 检查异常数
     */
    private String checkAbnormalNum;


}

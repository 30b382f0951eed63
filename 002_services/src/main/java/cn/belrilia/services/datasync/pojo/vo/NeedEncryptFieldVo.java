/*
 * Describes one configured column to encrypt or decrypt. It records where the column lives
 * (schema, table, primary key and column), its current value, and the entity field it maps to.
 * Boolean flags control encryption, decryption and the es copy, and two fields hold
 * temporary-table batch settings. It holds data only; Lombok generates the accessors,
 * equals/hashCode and a no-argument constructor.
 */
package cn.belrilia.services.datasync.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The generated equals and hashCode use every instance field, including id and updateDate, so two
 * otherwise identical entries with different timestamps are not equal.
 */
@Data
@EqualsAndHashCode
@NoArgsConstructor
public class NeedEncryptFieldVo implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable across compatible edits to
     * the fields.
     */
    private static final long serialVersionUID = 7170217618918983897L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 主键名
     */
    private String pk;

    /**
     * 主键值
     */
    private Long pkValue;

    /**
     * 库名
     */
    private String schemaName;

    /**
     * 表名
     */
    private String tableName;

    /**
     * 字段名
     */
    private String columnName;

    /**
     * 字段值
     */
    private String columnValue;

    /**
     * 实体名
     */
    private String fieldName;

    /**
     * 实体全限定名
     */
    private String fullyQualifiedName;

    /**
     * 加密标识
     */
    private Boolean encryptFlag;

    /**
     * 解密标识
     */
    private Boolean decryptFlag;

    /**
     * 是否允许加密转换
     */
    private Boolean encryptEnable;

    /**
     * 是否经过加密放入 es 库中
     */
    private Boolean esEncrypt;

    /**
     * 是否需要将编码后的 es 字段大写化
     */
    private Boolean needUpper;

    /**
     * 备注
     */
    private String remark;

    /**
     * 更新时间
     */
    private LocalDateTime updateDate;

    /**
     * 临时表批次大小
     */
    private Integer temBatchSize;

    /**
     * 是否有满批次的数据
     */
    private Boolean hasFullBatchData;

}

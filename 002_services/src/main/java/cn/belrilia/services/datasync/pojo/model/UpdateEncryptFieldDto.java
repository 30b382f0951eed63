/*
 * Holds one row's update for an encrypted column: the primary-key column and value that locate the
 * row, the schema, table and column names, and the value before and after encryption.
 */
package cn.belrilia.services.datasync.pojo.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 更新加密字段Dto
 */
@Data
public class UpdateEncryptFieldDto implements Serializable {

    private static final long serialVersionUID = -906352771143412420L;

    /**
     * 主键列名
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
     * 列名
     */
    private String columnName;

    /**
     * 字段值
     */
    private String columnValue;

    /**
     * 加密后字段值
     */
    private String encryptColumnValue;

    /**
     * 字段名
     */
    private String fieldName;


    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
     * keeps plain construction available.
     */
    public UpdateEncryptFieldDto() {
    }

    /**
     * Sets only the key value and the plain value; every other field stays null until set.
     */
    public UpdateEncryptFieldDto(Long pkValue, String columnValue) {
        this.pkValue = pkValue;
        this.columnValue = columnValue;
    }
}

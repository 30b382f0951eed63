/*
 * Maps one row of the need_encrypt_field table to a Serializable bean through Jakarta Persistence
 * annotations, with Lombok generating accessors, toString, equals and hashCode over every field.
 */
package cn.belrilia.services.datasync.pojo.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 需要加密字段信息表
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Table(name = "need_encrypt_field")
public class NeedEncryptField implements Serializable {

    /**
     * Pins the serialization version, so instances serialized earlier still deserialize after
     * compatible edits to the class.
     */
    private static final long serialVersionUID = 4756779536207190481L;

    /**
     * Lombok's equals and hashCode compare all fields, so two objects with the same id but
     * different column values are unequal.
     */
    @Id
    @Column(name = "id")
    private Long id;

    @Column(name="pk")
    private String pk;

    @Column(name="schema_name")
    private String schemaName;

    @Column(name="table_name")
    private String tableName;

    @Column(name="column_name")
    private String columnName;

    @Column(name="field_name")
    private String fieldName;

    @Column(name="fully_qualified_name")
    private String fullyQualifiedName;

    /**
     * The flags are Boolean wrappers, so each can be null; Lombok names their getters getX rather
     * than isX.
     */
    @Column(name="encrypt_flag")
    private Boolean encryptFlag;

    @Column(name="decrypt_flag")
    private Boolean  decryptFlag;

    @Column(name="encrypt_enable")
    private Boolean encryptEnable;

    @Column(name="es_encrypt")
    private Boolean  esEncrypt;

    @Column(name="need_upper")
    private Boolean needUpper;

    @Column(name="remark")
    private String remark;

    @Column(name="update_date")
    private LocalDateTime updateDate;
}

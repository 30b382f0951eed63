/*
 * One value of a Wanda warehouse dictionary. typeId groups values under a dictionary type, and
 * each entry pairs a stored value with a name and a label.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 万达仓字典值
 */
@Data
public class WandaDictValue implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 字典类型id
     */
    private Long typeId;

    /**
     * 字典名称
     */
    private String name;

    /**
     * 字典值
     */
    private String value;

    /**
     * 字典值标签
     */
    private String valueLabel;
}

/*
 * Row of the wanda_hc_items table in the wanda schema. It names one examination item group,
 * carries the record number in cardId and marks its source library in sourceId. Creation, update,
 * validity and load time come from WandaBaseData.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 体检项目
 */
@Data
@Table(name = "wanda_hc_items", schema = "wanda")
@Accessors(chain = true)
public class WandaHcItems extends WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 源库标识
     */
    private String sourceId;

    /**
     * 档案编号
     */
    private String cardId;

    /**
     * 体检组的中文名称
     */
    private String itemGroupName;
}

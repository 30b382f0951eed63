/*
 * Row of the wanda_hc_c_factors table in the wanda schema, keyed by id with a source-library
 * marker. It inherits the create, update, validity and load-time columns from WandaBaseData, and
 * its setters chain.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 体检危害因素
 */
@Data
@Table(name = "wanda_hc_c_factors", schema = "wanda")
@Accessors(chain = true)
public class WandaHcCFactors extends WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 源库标识
     */
    private String sourceId;
}

package cn.belrilia.services.wanda.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Search of the health cards of one person: by card source id, or by id card number one page at a time.
 */
@Data
public class HealthCardSearchModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 体检主表源库标识
     */
    private String sourceId;

    /**
     * 证件号码
     */
    private String idcardCode;

    private Integer pageNum;

    private Integer pageSize;
}

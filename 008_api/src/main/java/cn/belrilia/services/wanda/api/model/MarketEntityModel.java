/*
 * Market entity record extended with company name, entity id and social credit code.
 */
package cn.belrilia.services.wanda.api.model;

import cn.belrilia.services.wanda.api.entity.irs.IrsMarketEntities;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equality and hash code also compare the inherited IrsMarketEntities
 * fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarketEntityModel extends IrsMarketEntities implements Serializable {

    /**
     * 企业名称
     */
    private String companyName;

    /**
     * 市场主体Id
     */
    private Long cid;

    /**
     * 社会信用代码
     */
    private String unifiedSocialCc;

}

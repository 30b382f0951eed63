/*
 * Row holder pairing a company id and certificate id with a count.
 */
package cn.belrilia.services.dataref.mapper.dto;

import lombok.Data;

@Data
public class CollectCertifi {
    private Long cid;
    private Long certId;
    private Long num;
}

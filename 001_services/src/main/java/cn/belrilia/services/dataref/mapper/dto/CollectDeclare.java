/*
 * Row holder linking a company id to a declaration type and an update date kept as text.
 */
package cn.belrilia.services.dataref.mapper.dto;

import lombok.Data;

@Data
public class CollectDeclare {
    private Long cid;
    private String declareType;
    private String updateDate;
}

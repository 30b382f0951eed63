/*
 * Row holder for a risk id and type plus six nullable Long count columns.
 */
package cn.belrilia.services.dataref.mapper.dto;

import lombok.Data;

@Data
public class CollectCheck {
    private Long riskId;
    private String type;
    private Long fc;
    private Long hx;
    private Long wl;
    private Long fs;
    private Long sw;
    private Long qt;
}

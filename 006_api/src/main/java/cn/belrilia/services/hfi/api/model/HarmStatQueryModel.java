/*
 * Extends the shared statistics query fields with one extra harm-name filter.
 */
package cn.belrilia.services.hfi.api.model;

import lombok.Data;

@Data
public class HarmStatQueryModel extends BaseStatQueryModel {
    private String harmName;
}

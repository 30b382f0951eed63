/*
 * Groups a base check's view model with lists of reChecks and replenishChecks, and its setters
 * return the object so calls can chain.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CheckPlanViewListModel implements Serializable {

    private static final long serialVersionUID = 2L;

    private CheckPlanViewModel baseCheck;
    private List<CheckPlanViewModel> reChecks;
    private List<CheckPlanViewModel> replenishChecks;
}

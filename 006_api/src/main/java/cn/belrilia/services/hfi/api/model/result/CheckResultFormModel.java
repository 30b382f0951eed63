/*
 * Carries one result-table row to save: checkId, cid, the row's resultNo, the operator and the
 * row's cells.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.entity.CheckResult;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 检测结果表单：一行检测结果的全部单元格
 */
@Data
public class CheckResultFormModel implements Serializable {

    private Long checkId;

    private Long cid;

    /**
     * 检测结果编号，新增时为空
     */
    private Long resultNo;

    /**
     * 操作人
     */
    private Long userId;

    /**
     * The cells of the row, one CheckResult per target.
     */
    private List<CheckResult> list;
}

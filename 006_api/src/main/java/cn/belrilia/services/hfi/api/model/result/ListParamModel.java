/*
 * Serializable parameter holder with Lombok-generated accessors and a no-argument constructor,
 * carrying check, item and harm identifiers, a judge result, check points and target ids.
 */
package cn.belrilia.services.hfi.api.model.result;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 职业健康项目数据模型
 **/
@NoArgsConstructor
@Data
public class ListParamModel implements Serializable {

    private Long checkId;
    private Long itemId;
    private Long cid;
    private String harmId;
    private String judgeResult;
    private List<String> checkPoints;
    private List<Long> targetIds;

    /**
     * Starts as true on every new instance, so it becomes false only when set explicitly.
     */
    private Boolean isValid = true;
    private String itemOpState;
    private String sourceCheckId;
    private String oldItemId;

}

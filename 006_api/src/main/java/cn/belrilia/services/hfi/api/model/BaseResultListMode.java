/*
 * Holds one row of hazard-factor detection results, with getters and setters generated by Lombok
 * @Data. getOperationStr renders the row's clone, edit and delete action links as HTML. Each link
 * calls a page JavaScript function with the row's resultNo.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * @CLASS_NAME: BaseResultListMode
 * @Description: 综合对象-职业病危害因素检测总计视图模型
 */
@Data
public class BaseResultListMode<T> implements Serializable {

        private  Long checkId;
        private Long  resultNo;
        private String checkObject;
        private String checkProject;
        private String harmId;
        private String judged;
        private String workName;
        private String workshopName;
        private Integer harmStaffCount;
        private String sourceId;
        private String sourceCheckId;
        private String itemOpState;
        private String oldItemId;
        private String reason;
        private Boolean isRisk;
        private LocalDateTime createDate;

    /**
     * Named as a bean getter, so bean-based tooling sees a read-only operationStr property
     * alongside the fields.
     */
    public String getOperationStr(){
        StringBuilder sb=new StringBuilder();
        // resultNo is appended unescaped inside the quotes; a null resultNo is written as the text
        // "null", for example cloneCollectItem('null').
        sb.append("<a href=\"javascript:cloneCollectItem('").append(resultNo).append("');\" class='ui-pg-div ml5' title='克隆' ><i class='ui-icon icon-ui-icon icon-copy green'></i></a>")
                .append("<a href=\"javascript:editCollectItem('").append(resultNo).append("');\" class='ui-pg-div ml5' title='编辑'><i class='ui-icon icon-pencil bigger-110 green'></i></a>")
                .append("<a href=\"javascript:deleteCollectItem('").append(resultNo).append("');\" class='ui-pg-div ml5' title='删除'><i class='ui-icon icon-trash red'></i></a>");
        return sb.toString();
    }
}

package cn.belrilia.services.hfi.api.model;

import lombok.Data;

/**
 * @CLASS_NAME: CheckComStatQueryModel
 * @Description: 综合对象统计查询 视图模型
 */
@Data
public class CheckComStatQueryModel extends BaseStatQueryModel {

    /**
     * This is the only field added here; the other query fields come from BaseStatQueryModel.
     */
    private String keyWord;

}

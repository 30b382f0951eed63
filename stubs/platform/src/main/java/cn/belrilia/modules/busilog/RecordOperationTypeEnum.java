// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.busilog;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Kinds of recorded company field changes: the business type key and the changed column.
 */
@Getter
@AllArgsConstructor
public enum RecordOperationTypeEnum {
    COM_NAME_CHANGE(1, "name", "企业名称变更"),
    UCC_CHANGE(2, "unified_social_cc", "统一社会信用代码变更"),
    REGION_CHANGE(3, "area_id", "所属区域变更"),
    WORK_ADDRESS_CHANGE(4, "work_address", "作业场所地址变更"),
    REGISTER_ADDRESS_ID(5, "register_address_region_id", "注册地址区域变更"),
    REGISTER_DETAIL(6, "register_address", "注册地址变更"),
    SCALE_CHANGE(7, "scale", "企业规模变更"),
    INDUSTRY_CATEGORY_CHANGE(8, "industry_category", "行业类别变更"),
    REGISTER_TYPE_CHANGE(9, "register_type", "登记注册类型变更"),
    LEGAL_NAME(10, "legal_name", "法定代表人变更"),
    DATA_SOURCE_CHANGE(11, "data_source", "数据来源变更"),
    LEGAL_CARD_TYPE_CHANGE(12, "legal_card_type", "法人证件类型变更"),
    LEGAL_CARD_ID_CHANGE(13, "legal_card_id", "法人证件号码变更");

    private final Integer key;

    private final String column;

    private final String name;
}

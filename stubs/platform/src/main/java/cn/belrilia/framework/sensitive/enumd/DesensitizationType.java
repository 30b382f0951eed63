// Stand-in for the maker's masking library (cn.belrilia.framework.sensitive), which no registry serves.
package cn.belrilia.framework.sensitive.enumd;

import cn.hutool.core.util.DesensitizedUtil;

import java.util.function.UnaryOperator;

/**
 * Kinds of personal data and how each is masked for output.
 */
public enum DesensitizationType {

    /** a person's name: the first character kept (张**) */
    NAME(DesensitizedUtil::chineseName),

    /** a mobile phone number: the first 3 and last 4 digits kept (138****1234) */
    MOBILE_PHONE(DesensitizedUtil::mobilePhone),

    /** an identity card number: the first and the last 2 characters kept */
    ID_CARD(value -> DesensitizedUtil.idCardNum(value, 1, 2));

    private final UnaryOperator<String> masker;

    DesensitizationType(UnaryOperator<String> masker) {
        this.masker = masker;
    }

    /** the masked value; null or empty stays as it is */
    public String mask(String value) {
        return value == null || value.isEmpty() ? value : masker.apply(value);
    }
}

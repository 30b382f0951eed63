// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import cn.hutool.core.util.IdcardUtil;

/**
 * Checks Chinese resident identity card numbers (15 or 18 digits) and reads gender and age from them.
 */
public class IDCardUtil {

    private IDCardUtil() {
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && IdcardUtil.isValidCard(idCard);
    }

    /** 1 for male, 0 for female */
    public static Integer getGender(String idCard) {
        return IdcardUtil.getGenderByIdCard(idCard);
    }

    public static String getGenderName(String idCard) {
        return getGender(idCard) == 1 ? "男" : "女";
    }

    public static Integer getAge(String idCard) {
        return IdcardUtil.getAgeByIdCard(idCard);
    }
}

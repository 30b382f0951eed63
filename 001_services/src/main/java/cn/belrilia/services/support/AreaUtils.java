/*
 * Decides whether an area id lies inside an organisation's area. It trims trailing all-zero levels
 * from both ids, then tests whether the trimmed area string starts with the trimmed organisation
 * string.
 */
package cn.belrilia.services.support;

import java.util.Objects;

public class AreaUtils {
    /**
     * 判断是否包含用户的准入区域权限
     * **/
    public static boolean containAuthArea(Long areaId, Long orgAreaId) {
        if(orgAreaId == null || areaId == null){
            return false;
        }
        // An organisation area of 0 grants every non-null area.
        if(Objects.equals(orgAreaId, 0L)){
            return true;
        }
        String areaIdStr = areaId.toString();
        String orgAreaIdStr = orgAreaId.toString();
        // 去掉尾部的0（按层级：省2、市2、区县2、街道3位）
        areaIdStr = stripLevelZeros(areaIdStr);
        orgAreaIdStr = stripLevelZeros(orgAreaIdStr);
        return areaIdStr.startsWith(orgAreaIdStr);
    }

    /**
     * Cuts at the first boundary (2, 4, 6 or 9 digits) after which only zeros remain; e.g.
     * 123400000000 becomes 1234 and 123456789000 becomes 123456789, so the second id matches the
     * first by prefix; ids with no zero tail come back unchanged.
     */
    private static String stripLevelZeros(String id) {
        for (int len : new int[]{2, 4, 6, 9}) {
            if (id.length() > len && id.substring(len).matches("0+")) {
                return id.substring(0, len);
            }
        }
        return id;
    }
}

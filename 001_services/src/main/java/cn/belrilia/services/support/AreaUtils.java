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
        if(Objects.equals(orgAreaId, 0L)){
            return true;
        }
        String areaIdStr = areaId.toString();
        String orgAreaIdStr = orgAreaId.toString();
        // 去掉尾部的0
        areaIdStr = areaIdStr.replaceAll("(0+)$", "");
        orgAreaIdStr = orgAreaIdStr.replaceAll("(0+)$", "");
        return areaIdStr.startsWith(orgAreaIdStr);
    }
}

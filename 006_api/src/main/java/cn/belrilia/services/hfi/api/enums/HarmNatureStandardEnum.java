/*
 * Maps an occupational hazard factor to one of four outcome grades. The grade combines its
 * severity type (1 general, 2 serious) with whether any staff exceed the standard. The two
 * single-type helpers fix the type and delegate to getThisEnumByTypeAndStaffCount.
 */
package cn.belrilia.services.hfi.api.enums;

/**
 * 职业病危害因素轻、重症分级
 *
 */
public enum HarmNatureStandardEnum {
    generalNotOver(1, 1, "一般职业病危害因素-符合"),
    generalOver(2, 1, "一般职业病危害因素-不符合"),
    seriousNotOver(3, 2, "严重职业病危害因素-符合"),
    seriousOver(4, 2, "严重职业病危害因素-不符合");

    /**
     * Numeric identifier of the grade, 1 to 4 in declaration order.
     */
    private Integer code;
    /**
     * Severity group: 1 for the general constants, 2 for the serious ones.
     */
    private Integer type;
    private String name;

    private HarmNatureStandardEnum(Integer code, Integer type,String name) {
        this.code = code;
        this.type=type;
        this.name=name;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    public static HarmNatureStandardEnum getThisEnumByTypeAndStaffCount(int type, int overStaffCount){

        if(type==1){//一般

            // Any count above zero means non-compliant, so 3 gives generalOver while 0 or a
            // negative count gives generalNotOver.
            if(overStaffCount>0)
                return generalOver;
            else
                return generalNotOver;

        }else if(type == 2){//严重

            if(overStaffCount>0)
                return seriousOver;
            else
                return seriousNotOver;

        }

        // Any type other than 1 or 2, such as 3, reaches this line, so callers must handle null.
        return null;
    }


    public static HarmNatureStandardEnum getThisGeneralEnumByStaffCount( int overStaffCount){
        return getThisEnumByTypeAndStaffCount(1,overStaffCount);
    }


   public static HarmNatureStandardEnum getThisSeriousEnumByStaffCount(int overStaffCount){
       return getThisEnumByTypeAndStaffCount(2,overStaffCount);
    }
}

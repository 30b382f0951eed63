package cn.belrilia.services.wanda.api.enums;

/**
 * Processing state of a Wanda warehouse check, reported back to the warehouse with the return log. The code is sent
 * as text.
 */
public enum WandDealStateEnm {

    /**
     * Uploaded data was taken over and converted.
     */
    two("已接收,待审核", 2),
    /**
     * The check already passed review.
     */
    three("审核通过", 3),
    /**
     * The data failed the checks on receipt.
     */
    four("数据校验不通过", 4),
    /**
     * Returned by the supervisor's review.
     */
    five("监管退回", 5);

    WandDealStateEnm(String name, Integer code) {
        this.name = name;
        this.code = code;
    }

    private final String name;

    private final Integer code;

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }
}

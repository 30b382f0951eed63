package cn.belrilia.services.train.api.enums;

/**
 * State of a member's final exam: not taken, passed or failed.
 */
public enum ExamStateEnum {

    status0(0, "未考试"),
    status1(1, "已考试,合格"),
    status2(2, "已考试,不合格");

    private final Integer value;
    private final String name;

    ExamStateEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}

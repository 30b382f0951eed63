package cn.belrilia.services.train.api.enums;

/**
 * Review state of a question (0: outline to confirm, 1: question to review, 2: reviewed).
 */
public enum QuestionStatusEnum {

    status0(0, "待大纲确认"),
    status1(1, "待题目审核"),
    status2(2, "已审核");

    private final Integer value;
    private final String name;

    QuestionStatusEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * The state with this value, or null for an unknown value.
     */
    public static QuestionStatusEnum getByValue(Integer value) {
        for (QuestionStatusEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}

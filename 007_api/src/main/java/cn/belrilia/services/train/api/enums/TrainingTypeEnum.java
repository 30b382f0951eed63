/*
 * Pairs the two training kinds with boxed Byte codes 1 and 2 and their labels.
 * TrainingMemberModelTest expects code 2 to yield the label 复训.
 */
package cn.belrilia.services.train.api.enums;

/**
 * Kind of training: first training or refresher.
 */
public enum TrainingTypeEnum {

    first_1((byte) 1, "初训"),
    again_2((byte) 2, "复训");

    private final Byte type;
    private final String name;

    TrainingTypeEnum(Byte type, String name) {
        this.type = type;
        this.name = name;
    }

    public Byte getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

/*
 * Maps each member role to a one-byte code from 1 to 3 and a Chinese display label, read through
 * getValue and getName. No lookup from a code back to its role exists here.
 */
package cn.belrilia.services.train.api.enums;

/**
 * Role of a training member.
 */
public enum TrainMemberRoleEnum {

    status1((byte) 1, "主要负责人"),
    status2((byte) 2, "职业卫生管理员"),
    status3((byte) 3, "劳动者");

    private final byte value;
    private final String name;

    TrainMemberRoleEnum(byte value, String name) {
        this.value = value;
        this.name = name;
    }

    public byte getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}

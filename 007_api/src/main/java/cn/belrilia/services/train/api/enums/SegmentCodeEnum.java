/*
 * Codes such as "1-3" for where a labourer (prefix 1) or a manager or responsible person (prefix
 * 2) stands in training and examination. Each description names the current state and then what to
 * show next.
 */
package cn.belrilia.services.train.api.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Jackson writes each constant as an object with its name and value properties instead of as the
 * bare constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum SegmentCodeEnum {

    segment_code_1_1("表示劳动者，且没有培训课程没有完成的","1-1"),
    segment_code_1_2("表示劳动者，培训课程已完成，在线考试","1-2"),
    segment_code_1_3("表示劳动者，在线考试已通过，考试成绩","1-3"),
    segment_code_1_4("表示劳动者，在线考试未通过，在线考试，考试记录","1-4"),

    segment_code_2_1("表示管理者或者负责人，且没有培训课程没有完成的","2-1"),
    segment_code_2_2("表示管理者或者负责人，培训课程已完成，在线预考核","2-2"),
    segment_code_2_3("表示管理者或者负责人，在线预考核通过，线下报名考试","2-3"),
    segment_code_2_4("表示管理者或者负责人，在线预考核未通过，在线预考核，预考核记录","2-4"),
    segment_code_2_5("表示管理者或者负责人，线下考试已通过，考试成绩","2-5"),
    segment_code_2_6("表示管理者或者负责人，线下考试未通过，线下考试报名，考试记录","2-6"),
    segment_code_2_7("表示管理者或者负责人，已报名线下考试，报名考试地点信息内容","2-7")
    ;

    private String name;
    private String value;

    SegmentCodeEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Linear scan matching on value, so "2-7" returns segment_code_2_7's description. Both a null
     * argument and an unknown code return null.
     */
    public static String getName(String value){
        if(value == null) return null;
        for (SegmentCodeEnum c : SegmentCodeEnum.values()) {
            if (c.getValue().equals(value)) {
                return c.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are singletons, so this changes the description for every holder of the
     * constant.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

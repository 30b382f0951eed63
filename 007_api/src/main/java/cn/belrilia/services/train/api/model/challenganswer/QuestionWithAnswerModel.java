/*
 * Holds one question record with its options, answers and audit fields, serializable and with
 * accessors generated by Lombok's @Data. Setting the status also fills the readable status text,
 * so both stay in step whenever the setter is used. Two static helpers build arrays of
 * "label|field" header strings, each pairing a column name with a displayed heading: one for
 * single-choice questions and one for fill-in questions.
 */
package cn.belrilia.services.train.api.model.challenganswer;

import cn.belrilia.services.train.api.enums.QuestionStatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 题目
 */
@Data
public class QuestionWithAnswerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 自增id
     */
    private Long id;

    /**
     * 种类(0：单选，1：判断，2：多选，3：填空
     */
    private Integer type;

    /**
     * 题库类型(0:安全生产违章技术,1：特殊作业安全技术,2：现场处置方案
     */
    private Integer questionType;

    /**
     * 题干
     */
    private String stem;

    /**
     * 正确答案(多选用逗号隔开)
     */
    private String result;

    /**
     * 解析
     */
    private String analysis;

    /**
     * 是否题库易错题
     */
    private Boolean isSpecial;

    /**
     * 状态(0：待大纲确认,1：待题目审核,2：已审核
     */
    private Integer status;

    /**
     * 导入excel的序号
     */
    private Integer autoId;

    /**
     * 权重(仅插入用从excel导入导入)
     */
    private Integer weight;

    /**
     * 分数
     */
    private Integer score;

    /**
     * 选项a
     */
    private String optionA;

    /**
     * 选项b
     */
    private String optionB;

    /**
     * 选项c
     */
    private String optionC;

    /**
     * 选项d
     */
    private String optionD;

    /**
     * 填空题答案数量
     */
    private Integer fillResultSum;

    /**
     * 速算填空用分号隔开
     */
    private String fillResult;

    /**
     * 创建者
     */
    private Long createBy;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 更新者
     */
    private Long updateBy;

    /**
     * 更新时间
     */
    private Date updateDate;

    /**
     * 是否有效(0:无效，1：有效)
     */
    private Boolean isValid;

    /**
     * 状态-中文版(状态(0：待大纲确认,1：待题目审核,2：已审核)
     */
    private String statusStr;

    /**
     * This setter is written by hand, so Lombok does not generate it. The status is stored first,
     * and statusStr is then derived from it through QuestionStatusEnum.
     */
    public void setStatus(Integer status) {
        this.status = status;
        /*判空*/
        if (status == null) {
            // A null status returns before the lookup, so statusStr keeps whatever value it had
            // before.
            return;
        }
        /*同步设置中文状态*/
        this.statusStr = QuestionStatusEnum.getByValue(status).getName();
    }

    /**
     * 获取单选的表头
     * @param column 列名
     * @return 自定义表头 中文|字段名
     */
    public static String[] getRadioHeadArr(String[] column) {
        // A null or empty array falls back to the default set of seven columns, so with no input
        // the result is all seven headers in this order.
        if (column == null || column.length == 0) {
            column = new String[]{"stem","optionA","optionB","optionC","optionD","result","analysis"};
        }
        // The output array matches the input in length and position, so headArr[i] is the header
        // for column[i].
        String[] headArr = new String[column.length];
        /*需要自定义表头的*/
        for (int i = 0; i < column.length; i++) {
            // A column name with no case leaves its slot null; e.g. {"stem","id"} gives
            // {"题干|stem", null}.
            switch (column[i]) {
                case "stem":
                    headArr[i] = "题干|stem";
                    break;
                case "optionA":
                    headArr[i] = "选项A|optionA";
                    break;
                case "optionB":
                    headArr[i] = "选项B|optionB";
                    break;
                case "optionC":
                    headArr[i] = "选项C|optionC";
                    break;
                case "optionD":
                    headArr[i] = "选项D|optionD";
                    break;
                case "result":
                    headArr[i] = "正确答案|result";
                    break;
                case "analysis":
                    headArr[i] = "解析|analysis";
                    break;
            }
        }
        return headArr;
    }


    /**
     * 获取填空的表头
     * @param column 列名
     * @return 自定义表头 中文|字段名
     */
    public static String[] getFillHeadArr(String[] column) {
        // The three default names are not field names of this class; the switch below maps them to
        // stem, fillResult and analysis.
        if (column == null || column.length == 0) {
            column = new String[]{"name","code","level"};
        }
        String[] headArr = new String[column.length];
        /*需要自定义表头的*/
        for (int i = 0; i < column.length; i++) {
            // Only name, code and level are recognized here; e.g. passing "stem" yields a null
            // slot, because the field names themselves have no case.
            switch (column[i]) {
                case "name":
                    headArr[i] = "题干|stem";
                    break;
                case "code":
                    headArr[i] = "答案|fillResult";
                    break;
                case "level":
                    headArr[i] = "解析|analysis";
                    break;
            }
        }
        return headArr;
    }

}

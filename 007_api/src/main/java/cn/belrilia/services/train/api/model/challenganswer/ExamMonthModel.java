/*
 * Groups exams under a month name, keeping their models alongside string forms of their ids and
 * answered flags.
 */
package cn.belrilia.services.train.api.model.challenganswer;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ExamMonthModel implements Serializable {
    private static final long serialVersionUID = 1L;

    // 月份名称
    private String monthName;
    /**
     * Exam ids as a single string rather than a list.
     */
    private String examIds;
    // 试卷模型
    private List<ExamModel> examModels;
    // 是否已答题字符串集合
    private String isExamStrs;
}

/*
 * Lombok data model carrying the exam rules shown to users: title, type, time limit, question
 * count, pass grade and full grade.
 */
package cn.belrilia.services.train.api.pojo.vo.exam;

import lombok.Data;

/** 
* @ClassName: TrainingExamRulesDetailModel
* @Description: 展示考试规定内容
*
*/
@Data
public class TrainingExamRulesDetailModel {
    private String title;
    private Integer examType;
    private Integer examLimitingTime;
    private Integer questionTotalNums;
    private Integer examPassGrade;
    private Integer examFullGrade;
}

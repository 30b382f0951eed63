/*
 * Pairs one question-type rule detail with the list of questions that belong to that type, so each
 * question type in an exam can be carried as a single unit. The class holds only state, through
 * plain getters and setters, and needs no call order. Equality, hashing and the string form are
 * all derived from the two fields, read through the getters.
 */
package cn.belrilia.services.train.api.model.exam;

import cn.belrilia.services.train.api.entity.exam.TrainingExamRuleDetail;
import cn.belrilia.services.train.api.model.question.QuestionModel;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

/**
 * 每种试题分类的试题信息model
 */
@ApiModel(value = "每种试题分类的试题信息model",description = "每种试题分类的试题信息model")
public class ExamQuestionTypeModel implements Serializable {
    /**
     * Fixed serial version, so a stream written with this value still deserializes after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = -6015512878104345090L;

    /**
     * 题型规则单原型
     */
    private TrainingExamRuleDetail trainingExamRuleDetail ;
    /**
     * 试题列表
     */
    private List<QuestionModel> questionList;

    public TrainingExamRuleDetail getTrainingExamRuleDetail() {
        return trainingExamRuleDetail;
    }

    public List<QuestionModel> getQuestionList() {
        return questionList;
    }

    public void setTrainingExamRuleDetail(TrainingExamRuleDetail trainingExamRuleDetail) {
        this.trainingExamRuleDetail = trainingExamRuleDetail;
    }

    public void setQuestionList(List<QuestionModel> questionList) {
        this.questionList = questionList;
    }

    /**
     * Two models are equal only when both the rule detail and the question list are equal, each
     * compared null-safely, with two nulls counting as equal; the list comparison relies on
     * List.equals, which checks order and element equality.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ExamQuestionTypeModel)) return false;
        final ExamQuestionTypeModel other = (ExamQuestionTypeModel) o;
        // Asking the other object's canEqual rejects a subclass that narrows canEqual, which keeps
        // equality symmetric between this class and its subclasses.
        if (!other.canEqual((Object) this)) return false;
        final Object this$trainingExamRuleDetail = this.getTrainingExamRuleDetail();
        final Object other$trainingExamRuleDetail = other.getTrainingExamRuleDetail();
        if (this$trainingExamRuleDetail == null ? other$trainingExamRuleDetail != null : !this$trainingExamRuleDetail.equals(other$trainingExamRuleDetail))
            return false;
        final Object this$questionList = this.getQuestionList();
        final Object other$questionList = other.getQuestionList();
        if (this$questionList == null ? other$questionList != null : !this$questionList.equals(other$questionList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExamQuestionTypeModel;
    }

    /**
     * Combines field hashes with multiplier 59 and uses 43 for a null field; with both fields null
     * the result is (1*59+43)*59+43 = 6061, so the hash follows the same fields as equals.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $trainingExamRuleDetail = this.getTrainingExamRuleDetail();
        result = result * PRIME + ($trainingExamRuleDetail == null ? 43 : $trainingExamRuleDetail.hashCode());
        final Object $questionList = this.getQuestionList();
        result = result * PRIME + ($questionList == null ? 43 : $questionList.hashCode());
        return result;
    }

    /**
     * Concatenation calls each field's own toString, so a large question list makes this string
     * long.
     */
    @Override
    public String toString() {
        return "ExamQuestionTypeModel(trainingExamRuleDetail=" + this.getTrainingExamRuleDetail() + ", questionList=" + this.getQuestionList() + ")";
    }
}

/*
 * Carries one exam question for transport: its id, type code, title, explanation, correct answer
 * and one answer option given as an answer id, option value and display text. Each field has a
 * plain getter and setter with no validation, so any type code or answer text is accepted.
 * Equality, hashing and the string form cover all eight fields.
 */
package cn.belrilia.services.train.api.model.exam;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * 考试试题
 */
@ApiModel(value = "考试试题",description = "考试试题")
public class TrainingExamQuestionModel implements Serializable {

    /**
     * Serial version set by hand to 1L; a stream written with a different value will not
     * deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 试题id
     */
    private Long questionId;

    /**
     * 试题类型（1：单选; 2:多选; 3:判断）
     */
    private Integer questionType;
    /**
     * 题目
     */
    private String title;
    /**
     * 题目解析
     */
    private String analysis;
    /**
     * 正确答案(判断题和单选题直接显示结果，多选题将答案字符串按照下划线拆分)
     */
    private String correctAnswer;
    /**
     * 答案id
     */
    private Long answerId;
    /**
     * 选项值(多选或单选题)
     */
    private String item;
    /**
     * 选项值显示名（多选或单选题）
     */
    private String itemDesc;

    public Long getQuestionId() {
        return questionId;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public String getTitle() {
        return title;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public String getItem() {
        return item;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    /**
     * Two questions are equal only when all eight fields match null-safely, so instances for the
     * same questionId but different options stay distinct. Numeric fields are compared before
     * strings, which changes only the order of the checks, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TrainingExamQuestionModel)) return false;
        final TrainingExamQuestionModel other = (TrainingExamQuestionModel) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$questionId = this.getQuestionId();
        final Object other$questionId = other.getQuestionId();
        if (this$questionId == null ? other$questionId != null : !this$questionId.equals(other$questionId))
            return false;
        final Object this$questionType = this.getQuestionType();
        final Object other$questionType = other.getQuestionType();
        if (this$questionType == null ? other$questionType != null : !this$questionType.equals(other$questionType))
            return false;
        final Object this$answerId = this.getAnswerId();
        final Object other$answerId = other.getAnswerId();
        if (this$answerId == null ? other$answerId != null : !this$answerId.equals(other$answerId)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$analysis = this.getAnalysis();
        final Object other$analysis = other.getAnalysis();
        if (this$analysis == null ? other$analysis != null : !this$analysis.equals(other$analysis)) return false;
        final Object this$correctAnswer = this.getCorrectAnswer();
        final Object other$correctAnswer = other.getCorrectAnswer();
        if (this$correctAnswer == null ? other$correctAnswer != null : !this$correctAnswer.equals(other$correctAnswer))
            return false;
        final Object this$item = this.getItem();
        final Object other$item = other.getItem();
        if (this$item == null ? other$item != null : !this$item.equals(other$item)) return false;
        final Object this$itemDesc = this.getItemDesc();
        final Object other$itemDesc = other.getItemDesc();
        if (this$itemDesc == null ? other$itemDesc != null : !this$itemDesc.equals(other$itemDesc)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TrainingExamQuestionModel;
    }

    /**
     * Uses the same eight fields in the same order as equals, with multiplier 59 and 43 for null,
     * so equal objects hash alike. For example, an instance with every field null hashes to 1
     * folded eight times as result*59+43.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $questionId = this.getQuestionId();
        result = result * PRIME + ($questionId == null ? 43 : $questionId.hashCode());
        final Object $questionType = this.getQuestionType();
        result = result * PRIME + ($questionType == null ? 43 : $questionType.hashCode());
        // The numeric fields are folded before the strings, matching the order of equals and not
        // the declaration order; the order of folding changes the value but not the agreement with
        // equals.
        final Object $answerId = this.getAnswerId();
        result = result * PRIME + ($answerId == null ? 43 : $answerId.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $analysis = this.getAnalysis();
        result = result * PRIME + ($analysis == null ? 43 : $analysis.hashCode());
        final Object $correctAnswer = this.getCorrectAnswer();
        result = result * PRIME + ($correctAnswer == null ? 43 : $correctAnswer.hashCode());
        final Object $item = this.getItem();
        result = result * PRIME + ($item == null ? 43 : $item.hashCode());
        final Object $itemDesc = this.getItemDesc();
        result = result * PRIME + ($itemDesc == null ? 43 : $itemDesc.hashCode());
        return result;
    }

    /**
     * Writes the fields in declaration order; title and analysis are included in full, so long
     * question text makes a long string.
     */
    @Override
    public String toString() {
        return "TrainingExamQuestionModel(questionId=" + this.getQuestionId() + ", questionType=" + this.getQuestionType() + ", title=" + this.getTitle() + ", analysis=" + this.getAnalysis() + ", correctAnswer=" + this.getCorrectAnswer() + ", answerId=" + this.getAnswerId() + ", item=" + this.getItem() + ", itemDesc=" + this.getItemDesc() + ")";
    }

}

/*
 * Holds one user's record of an exam or practice attempt: its id, timeId, attempt time, score,
 * state code, state display value and attempt type. The class is pure state with getters and
 * setters and enforces no relation between state and stateValue. Equality, hashing and the string
 * form cover all seven fields.
 */
package cn.belrilia.services.train.api.model.exam;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, so every field type must be serializable as well; Long, Integer, String and
 * java.util.Date all are.
 */
public class TrainingUserExamLogModel implements Serializable {
    /**
     * Fixed serial version, so serialized forms stay compatible across changes that keep the same
     * fields.
     */
    private static final long serialVersionUID = -8843105479402097664L;
    /**
     * 考核编号
     */
    private Long id;
    /**
     * 考核时间
     */
    private Long timeId;
    /**
     * 考试或练习时间
     */
    private Date trainingExamTime;
    /**
     * 考试分数
     */
    private Integer score;
    /**
     * 状态
     */
    private String state;
    /**
     * 状态值，只读
     */
    private String stateValue;
    /**
     * 类型 （如考试或练习）
     */
    private String examType;

    public Long getId() {
        return id;
    }

    public Long getTimeId() {
        return timeId;
    }

    /**
     * Returns the stored Date instance itself, so a caller that mutates it changes this object's
     * time, and therefore its equality and hash.
     */
    public Date getTrainingExamTime() {
        return trainingExamTime;
    }

    public Integer getScore() {
        return score;
    }

    public String getState() {
        return state;
    }

    public String getStateValue() {
        return stateValue;
    }

    public String getExamType() {
        return examType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimeId(Long timeId) {
        this.timeId = timeId;
    }

    /**
     * Stores the given Date reference without copying it, so later changes to the caller's Date
     * show up here.
     */
    public void setTrainingExamTime(Date trainingExamTime) {
        this.trainingExamTime = trainingExamTime;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * Compares all seven fields null-safely, in the order id, timeId, score, trainingExamTime,
     * state, stateValue, examType; Date.equals matches two times only when their millisecond
     * values are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TrainingUserExamLogModel)) return false;
        final TrainingUserExamLogModel other = (TrainingUserExamLogModel) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$timeId = this.getTimeId();
        final Object other$timeId = other.getTimeId();
        if (this$timeId == null ? other$timeId != null : !this$timeId.equals(other$timeId)) return false;
        final Object this$score = this.getScore();
        final Object other$score = other.getScore();
        if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
        final Object this$trainingExamTime = this.getTrainingExamTime();
        final Object other$trainingExamTime = other.getTrainingExamTime();
        if (this$trainingExamTime == null ? other$trainingExamTime != null : !this$trainingExamTime.equals(other$trainingExamTime))
            return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$stateValue = this.getStateValue();
        final Object other$stateValue = other.getStateValue();
        if (this$stateValue == null ? other$stateValue != null : !this$stateValue.equals(other$stateValue))
            return false;
        final Object this$examType = this.getExamType();
        final Object other$examType = other.getExamType();
        if (this$examType == null ? other$examType != null : !this$examType.equals(other$examType)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TrainingUserExamLogModel;
    }

    /**
     * Folds the same seven fields, with multiplier 59 and 43 for null, so equal records hash
     * alike; changing any field, the mutable Date included, changes the hash of an object already
     * stored in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $timeId = this.getTimeId();
        result = result * PRIME + ($timeId == null ? 43 : $timeId.hashCode());
        final Object $score = this.getScore();
        result = result * PRIME + ($score == null ? 43 : $score.hashCode());
        final Object $trainingExamTime = this.getTrainingExamTime();
        result = result * PRIME + ($trainingExamTime == null ? 43 : $trainingExamTime.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $stateValue = this.getStateValue();
        result = result * PRIME + ($stateValue == null ? 43 : $stateValue.hashCode());
        final Object $examType = this.getExamType();
        result = result * PRIME + ($examType == null ? 43 : $examType.hashCode());
        return result;
    }

    /**
     * Date.toString renders the time in the default time zone, so the printed time depends on
     * where the code runs.
     */
    @Override
    public String toString() {
        return "TrainingUserExamLogModel(id=" + this.getId() + ", timeId=" + this.getTimeId() + ", trainingExamTime=" + this.getTrainingExamTime() + ", score=" + this.getScore() + ", state=" + this.getState() + ", stateValue=" + this.getStateValue() + ", examType=" + this.getExamType() + ")";
    }
}

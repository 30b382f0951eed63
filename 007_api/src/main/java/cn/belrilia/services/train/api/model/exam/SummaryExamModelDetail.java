/*
 * Carries the data shown on an exam start page: identifiers, exam type, organisation, topic, time
 * limit, pass mark, question count, total score and a generated Chinese description of the exam.
 * The full constructor stores its ten arguments and then builds the summary text from four of
 * them. The no-argument constructor and the setters leave summary alone, so summary matches the
 * other fields only when the object comes from the full constructor and is not changed afterwards,
 * unless setSummary is called. Equality, hashing and the string form cover all eleven fields.
 */
package cn.belrilia.services.train.api.model.exam;

import io.swagger.annotations.ApiModel;

/**
 * 考试开始页model
 */
@ApiModel(value = "考试开始页model",description = "考试开始页model")
public class SummaryExamModelDetail{

    /**
     * Identifier passed in by the caller; this class only stores and compares it.
     */
    private Long timeId;

    /**
     * Second identifier passed in by the caller; it takes part in equality and hashing like
     * timeId.
     */
    private Long timeMemberId;
    /**
     * 用户编号
     */
    private Long memberId;
    /**
     * 练习OR考试
     */
    private String trainingExamType;
    /**
     * 单位
     */
    private String companyName;
    /**
     * 考核主题
     */
    private String assessTopic;

    /**
     * 考试时间
     */
    private Integer minute;

    /**
     * 合格分数线
     */
    private Integer passScore;
    /**
     * 试题总数
     */
    private Integer sumNum;
    /**
     * 试题总分
     */
    private Integer sumScore;
    /**
     * 考试说明
     */
    private String summary;


    /**
     * Leaves every field null, including summary, because initSummary runs only from the full
     * constructor; this form is useful for frameworks that fill fields through the setters.
     */
    public SummaryExamModelDetail(){ }

    /**
     * The argument order differs from the field order: minute comes before companyName and
     * assessTopic, so callers must follow this signature and not the field list.
     */
    public SummaryExamModelDetail(Long timeId, Long timeMemberId,Long memberId, String trainingExamType, Integer minute,
                                  String companyName, String assessTopic, Integer passScore, Integer sumNum, Integer sumScore) {
        this.timeId = timeId;
        this.timeMemberId = timeMemberId;
        this.memberId = memberId;
        this.trainingExamType = trainingExamType;
        this.minute = minute;
        this.companyName = companyName;
        this.assessTopic = assessTopic;
        this.passScore = passScore;
        this.sumNum = sumNum;
        this.sumScore = sumScore;
        // Must run after the four assignments above it, because initSummary reads minute, sumNum,
        // sumScore and passScore from the fields.
        initSummary();
    }

    /**
     * Builds the summary from the time limit, question count, total score and pass score; for
     * example minute 60, sumNum 50, sumScore 100 and passScore 60 give
     * "本次考试时间限定60分钟，共50道题，满分100分，60分合格。".
     */
    private void initSummary(){
        StringBuffer sBuffer = new StringBuffer("本次考试时间限定");
        // StringBuffer.append of a null Integer writes the text "null", so a missing value appears
        // literally in the summary and no exception is thrown.
        sBuffer.append(this.minute).append("分钟，")
                .append("共").append(this.sumNum).append("道题，")
        .append("满分").append(this.sumScore).append("分，")
        .append(this.passScore).append("分合格。");
        this.summary = sBuffer.toString();
    }

    public Long getTimeId() {
        return timeId;
    }

    public Long getTimeMemberId() {
        return timeMemberId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getTrainingExamType() {
        return trainingExamType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAssessTopic() {
        return assessTopic;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getPassScore() {
        return passScore;
    }

    public Integer getSumNum() {
        return sumNum;
    }

    public Integer getSumScore() {
        return sumScore;
    }

    public String getSummary() {
        return summary;
    }

    public void setTimeId(Long timeId) {
        this.timeId = timeId;
    }

    public void setTimeMemberId(Long timeMemberId) {
        this.timeMemberId = timeMemberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setTrainingExamType(String trainingExamType) {
        this.trainingExamType = trainingExamType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setAssessTopic(String assessTopic) {
        this.assessTopic = assessTopic;
    }

    /**
     * Changing minute, passScore, sumNum or sumScore through a setter does not rebuild summary, so
     * the text keeps the values given to the constructor.
     */
    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setPassScore(Integer passScore) {
        this.passScore = passScore;
    }

    public void setSumNum(Integer sumNum) {
        this.sumNum = sumNum;
    }

    public void setSumScore(Integer sumScore) {
        this.sumScore = sumScore;
    }

    /**
     * Overwrites the generated text directly; nothing checks that it agrees with the numeric
     * fields.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Compares all eleven fields null-safely, the derived summary included, in an order that
     * differs from the declaration order; two objects with the same numbers but different summary
     * text are therefore unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SummaryExamModelDetail)) return false;
        final SummaryExamModelDetail other = (SummaryExamModelDetail) o;
        // Consulting the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$timeId = this.getTimeId();
        final Object other$timeId = other.getTimeId();
        if (this$timeId == null ? other$timeId != null : !this$timeId.equals(other$timeId)) return false;

        final Object this$timeMemberId = this.getTimeMemberId();
        final Object other$timeMemberId = other.getTimeMemberId();
        if (this$timeMemberId == null ? other$timeMemberId != null : !this$timeMemberId.equals(other$timeMemberId))
            return false;

        final Object this$memberId = this.getMemberId();
        final Object other$memberId = other.getMemberId();
        if (this$memberId == null ? other$memberId != null : !this$memberId.equals(other$memberId)) return false;
        final Object this$minute = this.getMinute();
        final Object other$minute = other.getMinute();
        if (this$minute == null ? other$minute != null : !this$minute.equals(other$minute)) return false;
        final Object this$passScore = this.getPassScore();
        final Object other$passScore = other.getPassScore();
        if (this$passScore == null ? other$passScore != null : !this$passScore.equals(other$passScore)) return false;
        final Object this$sumNum = this.getSumNum();
        final Object other$sumNum = other.getSumNum();
        if (this$sumNum == null ? other$sumNum != null : !this$sumNum.equals(other$sumNum)) return false;
        final Object this$sumScore = this.getSumScore();
        final Object other$sumScore = other.getSumScore();
        if (this$sumScore == null ? other$sumScore != null : !this$sumScore.equals(other$sumScore)) return false;
        final Object this$trainingExamType = this.getTrainingExamType();
        final Object other$trainingExamType = other.getTrainingExamType();
        if (this$trainingExamType == null ? other$trainingExamType != null : !this$trainingExamType.equals(other$trainingExamType))
            return false;
        final Object this$companyName = this.getCompanyName();
        final Object other$companyName = other.getCompanyName();
        if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
            return false;
        final Object this$assessTopic = this.getAssessTopic();
        final Object other$assessTopic = other.getAssessTopic();
        if (this$assessTopic == null ? other$assessTopic != null : !this$assessTopic.equals(other$assessTopic))
            return false;
        final Object this$summary = this.getSummary();
        final Object other$summary = other.getSummary();
        if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SummaryExamModelDetail;
    }

    /**
     * Folds the same eleven fields, in the same order as equals, using multiplier 59 and 43 for
     * null. Since the fields are mutable, an object whose fields change after it is put in a
     * hash-based collection may no longer be found there.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $timeId = this.getTimeId();
        result = result * PRIME + ($timeId == null ? 43 : $timeId.hashCode());
        final Object $timeMemberId = this.getTimeMemberId();
        result = result * PRIME + ($timeMemberId == null ? 43 : $timeMemberId.hashCode());
        final Object $memberId = this.getMemberId();
        result = result * PRIME + ($memberId == null ? 43 : $memberId.hashCode());
        final Object $minute = this.getMinute();
        result = result * PRIME + ($minute == null ? 43 : $minute.hashCode());
        final Object $passScore = this.getPassScore();
        result = result * PRIME + ($passScore == null ? 43 : $passScore.hashCode());
        final Object $sumNum = this.getSumNum();
        result = result * PRIME + ($sumNum == null ? 43 : $sumNum.hashCode());
        final Object $sumScore = this.getSumScore();
        result = result * PRIME + ($sumScore == null ? 43 : $sumScore.hashCode());
        final Object $trainingExamType = this.getTrainingExamType();
        result = result * PRIME + ($trainingExamType == null ? 43 : $trainingExamType.hashCode());
        final Object $companyName = this.getCompanyName();
        result = result * PRIME + ($companyName == null ? 43 : $companyName.hashCode());
        final Object $assessTopic = this.getAssessTopic();
        result = result * PRIME + ($assessTopic == null ? 43 : $assessTopic.hashCode());
        final Object $summary = this.getSummary();
        result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
        return result;
    }

    /**
     * Lists the fields in declaration order, with null fields shown as "null".
     */
    @Override
    public String toString() {
        return "SummaryExamModelDetail(timeId=" + this.getTimeId() + ", timeMemberId=" + this.getTimeMemberId() + ", memberId=" + this.getMemberId() + ", trainingExamType=" + this.getTrainingExamType() + ", companyName=" + this.getCompanyName() + ", assessTopic=" + this.getAssessTopic() + ", minute=" + this.getMinute() + ", passScore=" + this.getPassScore() + ", sumNum=" + this.getSumNum() + ", sumScore=" + this.getSumScore() + ", summary=" + this.getSummary() + ")";
    }
}

/*
 * Describes one training course as a serializable record: area, name, video length, course hours,
 * source, teacher, cover image and video file IDs, and description. Swagger's @ApiModel describes
 * it in generated API documentation. The getters and setters only read and write the private
 * fields. equals and hashCode walk all ten fields in one fixed order, with canEqual keeping
 * equality symmetric against subclasses, and toString prints them in declaration order. Lombok
 * @Data leaves these written-out methods in place.
 */
package cn.belrilia.services.train.api.model.video;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@ApiModel(value = "培训课程model", description = "培训课程model")
public class TrainingVideoModel implements Serializable {
    /**
     * Fixed at 1L, so a stream written with 1L is accepted while the fields still fit. A different
     * value makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Course identifier. It is the first field equals and hashCode look at, and like every field
     * here it may be null.
     */
    private Long id;
    /**
     * 所属区域
     */
    private Long areaId;
    /**
     * 培训名称
     */
    private String name;
    /**
     * 视频时长
     */
    private Long videoTime;
    /**
     * 课程时(小时)
     */
    private BigDecimal learnHour;
    /**
     * 视频来源
     */
    private String videoFrom;
    /**
     * 培训教师
     */
    private String trainingTeacher;
    /**
     * 课程封面图片
     */
    private Long videoImgage;
    /**
     * 课程视频
     */
    private Long videoFile;
    /**
     * 课程描述
     */
    private String videoDescription;

    /**
     * Getters return stored values without defaults, so a field that was never set reads back as
     * null.
     */
    public Long getId() {
        return id;
    }

    public Long getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public Long getVideoTime() {
        return videoTime;
    }

    public BigDecimal getLearnHour() {
        return learnHour;
    }

    public String getVideoFrom() {
        return videoFrom;
    }

    public String getTrainingTeacher() {
        return trainingTeacher;
    }

    /**
     * The cover image is held only as a Long ID under the name videoImgage, and videoFile is
     * likewise an ID. Unlike TrainingVideoMemberModel, this class carries no URL for either, so a
     * URL has to come from outside this object.
     */
    public Long getVideoImgage() {
        return videoImgage;
    }

    public Long getVideoFile() {
        return videoFile;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    /**
     * Setters assign the argument unchanged, with no null or range check.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setAreaId(final Long areaId) {
        this.areaId = areaId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setVideoTime(final Long videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * learnHour and videoTime are set independently. Nothing here derives one from the other or
     * checks that they agree.
     */
    public void setLearnHour(final BigDecimal learnHour) {
        this.learnHour = learnHour;
    }

    public void setVideoFrom(final String videoFrom) {
        this.videoFrom = videoFrom;
    }

    public void setTrainingTeacher(final String trainingTeacher) {
        this.trainingTeacher = trainingTeacher;
    }

    public void setVideoImgage(final Long videoImgage) {
        this.videoImgage = videoImgage;
    }

    public void setVideoFile(final Long videoFile) {
        this.videoFile = videoFile;
    }

    public void setVideoDescription(final String videoDescription) {
        this.videoDescription = videoDescription;
    }

    /**
     * Returns false at the first differing field, testing the five Long fields before name,
     * learnHour and the remaining strings. A null field matches only a null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TrainingVideoModel)) {
            return false;
        }
        final TrainingVideoModel other = (TrainingVideoModel)o;
        // Gives a subclass that overrides canEqual a veto, so base.equals(sub) and
        // sub.equals(base) return the same answer.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Same null-safe pattern as each block below. Both values null or equal values break out;
        // one null or unequal values fall through to return false. For example, id 3 against 3
        // passes and 3 against null fails.
        idCheck: {
            if (this$id == null) {
                if (other$id == null) {
                    break idCheck;
                }
            }
            else if (this$id.equals(other$id)) {
                break idCheck;
            }
            return false;
        }
        final Object this$areaId = this.getAreaId();
        final Object other$areaId = other.getAreaId();
        areaIdCheck: {
            if (this$areaId == null) {
                if (other$areaId == null) {
                    break areaIdCheck;
                }
            }
            else if (this$areaId.equals(other$areaId)) {
                break areaIdCheck;
            }
            return false;
        }
        final Object this$videoTime = this.getVideoTime();
        final Object other$videoTime = other.getVideoTime();
        videoTimeCheck: {
            if (this$videoTime == null) {
                if (other$videoTime == null) {
                    break videoTimeCheck;
                }
            }
            else if (this$videoTime.equals(other$videoTime)) {
                break videoTimeCheck;
            }
            return false;
        }
        final Object this$videoImgage = this.getVideoImgage();
        final Object other$videoImgage = other.getVideoImgage();
        videoImgageCheck: {
            if (this$videoImgage == null) {
                if (other$videoImgage == null) {
                    break videoImgageCheck;
                }
            }
            else if (this$videoImgage.equals(other$videoImgage)) {
                break videoImgageCheck;
            }
            return false;
        }
        final Object this$videoFile = this.getVideoFile();
        final Object other$videoFile = other.getVideoFile();
        videoFileCheck: {
            if (this$videoFile == null) {
                if (other$videoFile == null) {
                    break videoFileCheck;
                }
            }
            else if (this$videoFile.equals(other$videoFile)) {
                break videoFileCheck;
            }
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        nameCheck: {
            if (this$name == null) {
                if (other$name == null) {
                    break nameCheck;
                }
            }
            else if (this$name.equals(other$name)) {
                break nameCheck;
            }
            return false;
        }
        // BigDecimal.equals compares scale too, so learnHour 2.0 and 2.00 count as different
        // courses here.
        final Object this$learnHour = this.getLearnHour();
        final Object other$learnHour = other.getLearnHour();
        learnHourCheck: {
            if (this$learnHour == null) {
                if (other$learnHour == null) {
                    break learnHourCheck;
                }
            }
            else if (this$learnHour.equals(other$learnHour)) {
                break learnHourCheck;
            }
            return false;
        }
        final Object this$videoFrom = this.getVideoFrom();
        final Object other$videoFrom = other.getVideoFrom();
        videoFromCheck: {
            if (this$videoFrom == null) {
                if (other$videoFrom == null) {
                    break videoFromCheck;
                }
            }
            else if (this$videoFrom.equals(other$videoFrom)) {
                break videoFromCheck;
            }
            return false;
        }
        final Object this$trainingTeacher = this.getTrainingTeacher();
        final Object other$trainingTeacher = other.getTrainingTeacher();
        trainingTeacherCheck: {
            if (this$trainingTeacher == null) {
                if (other$trainingTeacher == null) {
                    break trainingTeacherCheck;
                }
            }
            else if (this$trainingTeacher.equals(other$trainingTeacher)) {
                break trainingTeacherCheck;
            }
            return false;
        }
        // videoDescription is compared last and decides the result directly: true when both are
        // null or equal, false otherwise.
        final Object this$videoDescription = this.getVideoDescription();
        final Object other$videoDescription = other.getVideoDescription();
        if (this$videoDescription == null) {
            if (other$videoDescription == null) {
                return true;
            }
        }
        else if (this$videoDescription.equals(other$videoDescription)) {
            return true;
        }
        return false;
    }

    /**
     * equals calls this on the other object, so that a subclass can narrow equality to its own
     * type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TrainingVideoModel;
    }

    /**
     * Folds the ten fields, in the equals order, with result * 59 + fieldHash, using 43 for null.
     * With every field null, the value runs 1, 102, 6061 and so on, and int overflow wraps
     * silently.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $areaId = this.getAreaId();
        result = result * 59 + (($areaId == null) ? 43 : $areaId.hashCode());
        final Object $videoTime = this.getVideoTime();
        result = result * 59 + (($videoTime == null) ? 43 : $videoTime.hashCode());
        final Object $videoImgage = this.getVideoImgage();
        result = result * 59 + (($videoImgage == null) ? 43 : $videoImgage.hashCode());
        final Object $videoFile = this.getVideoFile();
        result = result * 59 + (($videoFile == null) ? 43 : $videoFile.hashCode());
        final Object $name = this.getName();
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $learnHour = this.getLearnHour();
        // Scale-dependent like BigDecimal.equals, which keeps hashCode consistent with equals.
        result = result * 59 + (($learnHour == null) ? 43 : $learnHour.hashCode());
        final Object $videoFrom = this.getVideoFrom();
        result = result * 59 + (($videoFrom == null) ? 43 : $videoFrom.hashCode());
        final Object $trainingTeacher = this.getTrainingTeacher();
        result = result * 59 + (($trainingTeacher == null) ? 43 : $trainingTeacher.hashCode());
        final Object $videoDescription = this.getVideoDescription();
        result = result * 59 + (($videoDescription == null) ? 43 : $videoDescription.hashCode());
        return result;
    }

    /**
     * Prints the fields in declaration order under their field names, including "videoImgage" as
     * spelled. Nulls print as "null".
     */
    public String toString() {
        return "TrainingVideoModel(id=" + this.getId() + ", areaId=" + this.getAreaId() + ", name=" + this.getName() + ", videoTime=" + this.getVideoTime() + ", learnHour=" + this.getLearnHour() + ", videoFrom=" + this.getVideoFrom() + ", trainingTeacher=" + this.getTrainingTeacher() + ", videoImgage=" + this.getVideoImgage() + ", videoFile=" + this.getVideoFile() + ", videoDescription=" + this.getVideoDescription() + ")";
    }
}

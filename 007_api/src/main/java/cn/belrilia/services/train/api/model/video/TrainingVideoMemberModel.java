/*
 * Holds one member's training course setting as a serializable record: course name, video and
 * image IDs with their URLs, completion status, course hours and time studied. Every field is
 * private and is read and written only through plain getters and setters, which store whatever
 * they are given without checks. Equality and hashing cover all thirteen fields in one fixed order
 * and treat two nulls as equal. canEqual lets a subclass such as TrainingVideoMemberDetailModel
 * decline to equal a plain instance. Lombok @Data keeps these hand-written methods, because it
 * skips any method the class already declares.
 */
package cn.belrilia.services.train.api.model.video;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class TrainingVideoMemberModel implements Serializable {
    /**
     * Fixed rather than computed, so serialized instances stay readable after rebuilds as long as
     * the fields still fit. Changing it makes the JVM reject streams written with the old value
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 5600680289191538960L;
    /**
     * 人员培训课程设置ID
     */
    private Long id;
    /**
     * 人员ID
     */
    private Long memberId;
    /**
     * 课程名称
     */
    private String videoName;
    /**
     * 课程视频数据ID
     */
    private Long videoFile;
    /**
     * 课程视频数据Url
     */
    private String videoFileUrl;
    /**
     * 课程图片展示数据ID
     */
    private Long videoImage;
    /**
     * 课程图片展示数据Url
     */
    private String videoImageUrl;
    /**
     * 课程描述
     */
    private String videoDescription;
    /**
     * 状态 1 待完成  2完成
     */
    private Integer status;
    /**
     * 状态名称 1 待完成  2完成
     */
    private String statusStr;
    /**
     * 课程时(小时)
     */
    private BigDecimal learnHour;
    /**
     * 课程时
     */
    private Long videoTime;
    /**
     * 学习时长
     */
    private Integer learnTime;

    /**
     * Getters return the stored value as it is, with no defaulting. A field that was never set
     * reads back as null.
     */
    public Long getId() {
        return id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getVideoName() {
        return videoName;
    }

    public Long getVideoFile() {
        return videoFile;
    }

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public Long getVideoImage() {
        return videoImage;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public BigDecimal getLearnHour() {
        return learnHour;
    }

    public Long getVideoTime() {
        return videoTime;
    }

    public Integer getLearnTime() {
        return learnTime;
    }

    /**
     * Setters assign the argument unchanged. They do no null check and no range check, so nothing
     * keeps memberId, status or the hour figures within any bounds.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setMemberId(final Long memberId) {
        this.memberId = memberId;
    }

    public void setVideoName(final String videoName) {
        this.videoName = videoName;
    }

    public void setVideoFile(final Long videoFile) {
        this.videoFile = videoFile;
    }

    public void setVideoFileUrl(final String videoFileUrl) {
        this.videoFileUrl = videoFileUrl;
    }

    public void setVideoImage(final Long videoImage) {
        this.videoImage = videoImage;
    }

    public void setVideoImageUrl(final String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public void setVideoDescription(final String videoDescription) {
        this.videoDescription = videoDescription;
    }

    /**
     * Setting status leaves statusStr untouched, and the reverse is also true. A caller that
     * changes one has to change the other itself, or the two will disagree.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setStatusStr(final String statusStr) {
        this.statusStr = statusStr;
    }

    public void setLearnHour(final BigDecimal learnHour) {
        this.learnHour = learnHour;
    }

    public void setVideoTime(final Long videoTime) {
        this.videoTime = videoTime;
    }

    public void setLearnTime(final Integer learnTime) {
        this.learnTime = learnTime;
    }

    /**
     * Compares fields one by one and returns false at the first mismatch. The Long and Integer
     * fields are checked before the String and BigDecimal ones.
     */
    @Override
    public boolean equals(final Object o) {
        // Same instance: equal at once, without walking the fields.
        if (o == this) {
            return true;
        }
        // Rejects null as well as any object outside this type and its subclasses, because
        // instanceof is false for null.
        if (!(o instanceof TrainingVideoMemberModel)) {
            return false;
        }
        final TrainingVideoMemberModel other = (TrainingVideoMemberModel)o;
        // Asks the other object whether it accepts this one. The @Data subclass
        // TrainingVideoMemberDetailModel gets a canEqual that accepts only its own type. As a
        // result, plain.equals(detail) is false just as detail.equals(plain) is, which keeps
        // equality symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each labelled block passes when both values are null, or when this value equals the
        // other. The break skips the return false; a null on one side only, or unequal values,
        // falls through to it. For example, id 7 against 7 breaks out, while 7 against null and
        // null against 7 both return false.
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
        final Object this$memberId = this.getMemberId();
        final Object other$memberId = other.getMemberId();
        memberIdCheck: {
            if (this$memberId == null) {
                if (other$memberId == null) {
                    break memberIdCheck;
                }
            }
            else if (this$memberId.equals(other$memberId)) {
                break memberIdCheck;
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
        final Object this$videoImage = this.getVideoImage();
        final Object other$videoImage = other.getVideoImage();
        videoImageCheck: {
            if (this$videoImage == null) {
                if (other$videoImage == null) {
                    break videoImageCheck;
                }
            }
            else if (this$videoImage.equals(other$videoImage)) {
                break videoImageCheck;
            }
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        statusCheck: {
            if (this$status == null) {
                if (other$status == null) {
                    break statusCheck;
                }
            }
            else if (this$status.equals(other$status)) {
                break statusCheck;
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
        final Object this$learnTime = this.getLearnTime();
        final Object other$learnTime = other.getLearnTime();
        learnTimeCheck: {
            if (this$learnTime == null) {
                if (other$learnTime == null) {
                    break learnTimeCheck;
                }
            }
            else if (this$learnTime.equals(other$learnTime)) {
                break learnTimeCheck;
            }
            return false;
        }
        // String fields use String.equals, so case and spaces count: "Java" and "java " are
        // different names.
        final Object this$videoName = this.getVideoName();
        final Object other$videoName = other.getVideoName();
        videoNameCheck: {
            if (this$videoName == null) {
                if (other$videoName == null) {
                    break videoNameCheck;
                }
            }
            else if (this$videoName.equals(other$videoName)) {
                break videoNameCheck;
            }
            return false;
        }
        final Object this$videoFileUrl = this.getVideoFileUrl();
        final Object other$videoFileUrl = other.getVideoFileUrl();
        videoFileUrlCheck: {
            if (this$videoFileUrl == null) {
                if (other$videoFileUrl == null) {
                    break videoFileUrlCheck;
                }
            }
            else if (this$videoFileUrl.equals(other$videoFileUrl)) {
                break videoFileUrlCheck;
            }
            return false;
        }
        final Object this$videoImageUrl = this.getVideoImageUrl();
        final Object other$videoImageUrl = other.getVideoImageUrl();
        videoImageUrlCheck: {
            if (this$videoImageUrl == null) {
                if (other$videoImageUrl == null) {
                    break videoImageUrlCheck;
                }
            }
            else if (this$videoImageUrl.equals(other$videoImageUrl)) {
                break videoImageUrlCheck;
            }
            return false;
        }
        final Object this$videoDescription = this.getVideoDescription();
        final Object other$videoDescription = other.getVideoDescription();
        videoDescriptionCheck: {
            if (this$videoDescription == null) {
                if (other$videoDescription == null) {
                    break videoDescriptionCheck;
                }
            }
            else if (this$videoDescription.equals(other$videoDescription)) {
                break videoDescriptionCheck;
            }
            return false;
        }
        final Object this$statusStr = this.getStatusStr();
        final Object other$statusStr = other.getStatusStr();
        statusStrCheck: {
            if (this$statusStr == null) {
                if (other$statusStr == null) {
                    break statusStrCheck;
                }
            }
            else if (this$statusStr.equals(other$statusStr)) {
                break statusStrCheck;
            }
            return false;
        }
        // The last field decides the result directly instead of breaking. BigDecimal.equals also
        // compares scale, so a learnHour of 1.5 against 1.50 makes two records unequal even though
        // compareTo would rank them the same.
        final Object this$learnHour = this.getLearnHour();
        final Object other$learnHour = other.getLearnHour();
        if (this$learnHour == null) {
            if (other$learnHour == null) {
                return true;
            }
        }
        else if (this$learnHour.equals(other$learnHour)) {
            return true;
        }
        return false;
    }

    /**
     * equals calls this on the other object. A subclass that adds fields overrides it to accept
     * only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TrainingVideoMemberModel;
    }

    /**
     * Folds the same thirteen fields, in the same order as equals, with result = result * 59 +
     * fieldHash, using 43 for null, so objects that are equal also hash alike. Worked start: id 5
     * gives 1 * 59 + 5 = 64, since Long.hashCode of a small positive value is the value itself. A
     * null memberId then gives 64 * 59 + 43 = 3819.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $memberId = this.getMemberId();
        // int arithmetic wraps silently once the running value passes Integer.MAX_VALUE. The
        // result only needs to be stable and consistent with equals.
        result = result * 59 + (($memberId == null) ? 43 : $memberId.hashCode());
        final Object $videoFile = this.getVideoFile();
        result = result * 59 + (($videoFile == null) ? 43 : $videoFile.hashCode());
        final Object $videoImage = this.getVideoImage();
        result = result * 59 + (($videoImage == null) ? 43 : $videoImage.hashCode());
        final Object $status = this.getStatus();
        result = result * 59 + (($status == null) ? 43 : $status.hashCode());
        final Object $videoTime = this.getVideoTime();
        result = result * 59 + (($videoTime == null) ? 43 : $videoTime.hashCode());
        final Object $learnTime = this.getLearnTime();
        result = result * 59 + (($learnTime == null) ? 43 : $learnTime.hashCode());
        final Object $videoName = this.getVideoName();
        result = result * 59 + (($videoName == null) ? 43 : $videoName.hashCode());
        final Object $videoFileUrl = this.getVideoFileUrl();
        result = result * 59 + (($videoFileUrl == null) ? 43 : $videoFileUrl.hashCode());
        final Object $videoImageUrl = this.getVideoImageUrl();
        result = result * 59 + (($videoImageUrl == null) ? 43 : $videoImageUrl.hashCode());
        final Object $videoDescription = this.getVideoDescription();
        result = result * 59 + (($videoDescription == null) ? 43 : $videoDescription.hashCode());
        final Object $statusStr = this.getStatusStr();
        result = result * 59 + (($statusStr == null) ? 43 : $statusStr.hashCode());
        final Object $learnHour = this.getLearnHour();
        // BigDecimal.hashCode depends on scale just as equals does, so 1.5 and 1.50 hash
        // differently and the equals/hashCode contract still holds.
        result = result * 59 + (($learnHour == null) ? 43 : $learnHour.hashCode());
        return result;
    }

    /**
     * Lists all thirteen fields in declaration order, not the order equals uses. Null fields print
     * as "null" through string concatenation, and the URLs appear in full.
     */
    public String toString() {
        return "TrainingVideoMemberModel(id=" + this.getId() + ", memberId=" + this.getMemberId() + ", videoName=" + this.getVideoName() + ", videoFile=" + this.getVideoFile() + ", videoFileUrl=" + this.getVideoFileUrl() + ", videoImage=" + this.getVideoImage() + ", videoImageUrl=" + this.getVideoImageUrl() + ", videoDescription=" + this.getVideoDescription() + ", status=" + this.getStatus() + ", statusStr=" + this.getStatusStr() + ", learnHour=" + this.getLearnHour() + ", videoTime=" + this.getVideoTime() + ", learnTime=" + this.getLearnTime() + ")";
    }
}

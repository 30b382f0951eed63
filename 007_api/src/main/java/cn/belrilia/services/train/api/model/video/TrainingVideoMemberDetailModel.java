/*
 * Extends the per-member course record with its own video length, source, teacher and description
 * fields; Lombok @Data supplies accessors, equality and text form.
 */
package cn.belrilia.services.train.api.model.video;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainingVideoMemberDetailModel extends TrainingVideoMemberModel implements Serializable {
    /**
     * 视频时长
     */
    private Long videoTime;
    /**
     * 视频来源
     */
    private String videoFrom;
    /**
     * 培训教师
     */
    private String trainingTeacher;
    /**
     * 课程描述
     */
    private String videoDescription;

}

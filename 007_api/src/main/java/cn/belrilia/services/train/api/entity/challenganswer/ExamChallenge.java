/*
 * Maps a daily exam to the exam_challenge table, storing a name and total score. It derives a
 * date-stamped title from the current clock rather than from any stored field.
 */
package cn.belrilia.services.train.api.entity.challenganswer;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 每日考试
 *
 */
@Data
@TableName(value = "exam_challenge")
public class ExamChallenge extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 试卷名称
     */
    @TableField(value = "name")
    private String name;

    /**
     * 总分
     */
    @TableField(value = "total_score")
    private Integer totalScore;


    /**
     * 返回考试名称
     */
    public String getExamName() {

        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        // Non-ASCII characters such as 年, 月, 日 and 试题 are not pattern letters, so SimpleDateFormat
        // copies them literally. Only yyyy, MM and dd are replaced, using the current date in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日试题");

        return sdf.format(now);

    }

}

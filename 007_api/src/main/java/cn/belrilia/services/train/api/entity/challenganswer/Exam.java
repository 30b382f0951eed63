/*
 * Maps a weekly exam to the exam table through MyBatis-Plus annotations, holding its name, listing
 * status, special flag, total score, participant count and listing time. The two name helpers read
 * none of those fields. Each builds a label from the system clock at call time, so the same row
 * yields different names in different weeks.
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
 * 周考试
 *
 */
@Data
@TableName(value = "exam")
public class Exam extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 试卷名称
     */
    @TableField(value = "name")
    private String name;
    /**
     * 上架状态
     */
    @TableField(value = "status")
    private Integer status;

    /**
     * 是否特殊试卷
     */
    @TableField(value = "is_special")
    private Boolean isSpecial;

    /**
     * 总分
     */
    @TableField(value = "total_score")
    private Integer totalScore;

    /**
     * 参与人数
     */
    @TableField(value = "total_user")
    private Integer totalUser;

    /**
     * 上架时间
     */
    @TableField(value = "shelves_time")
    private Date shelvesTime;

    /**
     * 返回考试名称
     */
    public String getExamName() {
        // Weeks start on Monday, but the minimal days of the first week still come from the
        // default locale, and that setting decides whether a month's opening days count as week 1.
        // The result reads like yyyy年MM月第2周答题 with real digits.
        Calendar calendar = Calendar.getInstance();
        //以周一为首日
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //本月第几周
        int weekCount = calendar.get(Calendar.WEEK_OF_MONTH);
        //年月转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(calendar.getTime()) + "第" + weekCount + "周答题";

    }

    /**
     * 返回下周考试名称
     */
    public String getNextWeekExamName() {
        // Both the week number and the year-month prefix are read after the seven-day shift. Near
        // a month's end the name therefore moves into the next month, and in late December into
        // the next year.
        Calendar calendar = Calendar.getInstance();
        //以周一为首日
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //当前时间加上七天,获取下周时间
        calendar.add(Calendar.DATE, 7);
        //本月第几周
        int weekCount = calendar.get(Calendar.WEEK_OF_MONTH);
        //年月转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(calendar.getTime()) + "第" + weekCount + "周答题";

    }
}

/*
 * Exam end-page view holding the score, eligibility and start and end times; the elapsed-time
 * string is rebuilt from the two timestamps on each read.
 */
package cn.belrilia.services.train.api.pojo.vo.exam;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.time.Duration;
import java.time.LocalDateTime;

@Data
@ApiModel(value = "TrainingExamEndVo对象",description = "考试结束页")
public class TrainingExamResultVo {
    private Integer score;
    private Integer isEligible;
    private String examTime;
    private LocalDateTime beginTime;
    private LocalDateTime endTime;

    public String getExamTime(){
        if(beginTime!=null&&endTime!=null){
            Duration duration= Duration.between(beginTime,endTime);
            // Formats hours:minutes:seconds and also stores the string in the field; for example,
            // 1h 5m 7s gives 01:05:07, and hours are not wrapped, so 25h gives 25:00:00.
            examTime=formatString(duration.toHours())+":"+formatString((duration.toMinutes()%60))+":"+formatString((duration.toMillis()/1000)%60);
            return examTime;
        }else{
            // Returns null when either timestamp is missing.
            return null;
        }
    }
    private String formatString(Long s){
        String result=String.valueOf(s);
        // Pads single digits only, so 7 becomes 07 and 123 stays unchanged.
        if(result.length()<2){
            result="0"+result;
        }
        return result;
    }
}

package cn.belrilia.services.supervisionexelaw.schedu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

/**
 * @Description : 时间定时任务
 * @ClassName : ScheduleTask
 */
@Component("supervisionScheduleTask")
@EnableScheduling //spring 定时任务
public class ScheduleTask {



    /**
     * 定时任务日志示范工具
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

}

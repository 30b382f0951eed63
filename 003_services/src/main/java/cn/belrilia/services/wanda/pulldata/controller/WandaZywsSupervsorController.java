/*
 * Offers three endpoints under /wanda/zywsSupervsor that start the supervision-info,
 * supervisor-info and punishment-info pull tasks. Each task's listData runs on a new thread, and
 * the request answers with a fixed success string straight away. The reply therefore says nothing
 * about how the pull went, and repeated calls can run the same task concurrently.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.task.pullTask.WandaZywsPunishInfoTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsSupervsionInfoTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsSupervsorInfoTask;

import jakarta.annotation.Resource;

import java.io.UnsupportedEncodingException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping(value = "/wanda/zywsSupervsor")
public class WandaZywsSupervsorController {


    @Resource
    private WandaZywsSupervsorInfoTask supervsorInfoTask;

    @Resource
    private WandaZywsSupervsionInfoTask supervsionInfoTask;

    @Resource
    private WandaZywsPunishInfoTask punishInfoTask;


    @ResponseBody
    @RequestMapping(value = "pullSupervsionInfo")
    public String pullSupervsionInfo() {
        // Only an encoding error is caught and printed; any other exception ends the thread
        // silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    supervsionInfoTask.listData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";

    }

    @ResponseBody
    @RequestMapping(value = "pullSupervsorInfo")
    public String pullSupervsorInfo() {
        // Same background pattern, running the supervisor-info task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    supervsorInfoTask.listData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";

    }

    @ResponseBody
    @RequestMapping(value = "pullPunishInfo")
    public String pullPunishInfo() {
        // Same background pattern, running the punishment-info task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    punishInfoTask.listData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";

    }

}

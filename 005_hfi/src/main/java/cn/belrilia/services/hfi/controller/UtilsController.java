/*
 * Provides two helper GET endpoints under /utils: the server's current time in epoch milliseconds,
 * and a fresh id from the injected snowflake IdWorker.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.snowflake.IdWorker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目工具控制器
 */

@RestController
@RequestMapping("/utils")
public class UtilsController extends BaseController {

    @Autowired
    private IdWorker snowFlake;

    @GetMapping("/timestamp")
    public Long timestamp() {
        return System.currentTimeMillis();
    }

    @GetMapping("/createId")
    public String createId() {
        // The id is sent as text, so JSON clients that read numbers as doubles cannot round it.
        return String.valueOf(snowFlake.nextId());
    }

}

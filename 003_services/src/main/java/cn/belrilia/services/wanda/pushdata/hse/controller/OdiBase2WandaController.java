/*
 * Handles GET /wanda/pushOdiBase/push by running one handData(1, 1000) call on the injected
 * service between a start log and a timed end log, then returning a fixed success text in a
 * ResponseData. A JsonProcessingException is logged at error level and rethrown.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.OdiBase2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping(value = "/wanda/pushOdiBase")
public class OdiBase2WandaController {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private OdiBase2WandaServiceImpl wandaService;

	@ResponseBody
	@GetMapping("/push")
	public synchronized ResponseData<String> push() throws UnsupportedEncodingException, JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		logger.info("定时任务->万达仓数据推送-职业卫生-职业病鉴定开始");
		long start = System.currentTimeMillis();
		try {
			wandaService.handData(1, 1000);
		} catch (JsonProcessingException e1) {
			// A JSON failure is logged and passed on to the caller.
			logger.error("定时任务->万达仓数据推送-职业卫生-职业病鉴定表执行失败：{}", e1);
			throw e1;
		}
		// Integer division by 1000L truncates the millisecond duration to whole seconds: 999 ms
		// logs 0, and 1000 ms logs 1.
		logger.info("定时任务->万达仓数据推送-检测主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000L);
		response.setResult("执行成功");
		return response;
	}

	
	

}

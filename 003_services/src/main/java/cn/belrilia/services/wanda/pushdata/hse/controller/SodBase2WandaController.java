/*
 * Serves GET /wanda/pushSodBase/push: it logs a start message, runs handData(1, 1000) on the
 * injected service, logs the elapsed seconds and returns a ResponseData holding a fixed success
 * text. A JsonProcessingException is logged and rethrown.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.SodBase2WandaServiceImpl;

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
@RequestMapping(value = "/wanda/pushSodBase")
public class SodBase2WandaController {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private SodBase2WandaServiceImpl wandaService;

	@ResponseBody
	@GetMapping("/push")
	public synchronized ResponseData<String> push() throws UnsupportedEncodingException, JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		logger.info("定时任务->万达仓数据推送-职业卫生-职业病病例开始");
		long start = System.currentTimeMillis();
		try {
			wandaService.handData(1, 1000);
		} catch (JsonProcessingException e1) {
			// A JSON failure is logged and passed on to the caller.
			logger.info("定时任务->万达仓数据推送-职业卫生-职业病病例表执行失败：{}", e1);
			throw e1;
		}
		// Logged only after a normal return, in truncated seconds; for example, 5999 ms logs 5.
		logger.info("定时任务->万达仓数据推送-检测主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000L);
		response.setResult("执行成功");
		return response;
	}

	
	

}

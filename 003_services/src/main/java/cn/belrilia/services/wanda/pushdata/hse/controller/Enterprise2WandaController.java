/*
 * Serves GET /wanda/pushEnterprise/push: one synchronized call to handData(1, 1000) on the
 * injected service, framed by start and end log messages, ending in a ResponseData with a fixed
 * success text. A JsonProcessingException is logged at error level and rethrown, so it leaves the
 * handler instead of reaching the success path.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.Enterprise2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/wanda/pushEnterprise")
public class Enterprise2WandaController {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private Enterprise2WandaServiceImpl enterprise2WandaService;


	@ResponseBody
	@GetMapping("/push")
	public synchronized ResponseData<String> push() throws JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		logger.info("定时任务->万达仓数据推送-企业主表开始");
		long start = System.currentTimeMillis();
		try {
			enterprise2WandaService.handData(1, 1000);
		} catch (JsonProcessingException e1) {
			// The JSON failure is logged and passed on to the caller.
			logger.error("定时任务->万达仓数据推送-企业主表执行失败：{}", e1);
			throw e1;
		}
		// Elapsed seconds, rounded down by integer division; for example, 61000 ms logs 61.
		logger.info("定时任务->万达仓数据推送-企业主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000L);
		response.setResult("执行成功");
		return response;
	}

	
	

}

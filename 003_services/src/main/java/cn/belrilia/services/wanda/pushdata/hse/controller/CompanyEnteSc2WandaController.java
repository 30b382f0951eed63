/*
 * Handles GET /wanda/pushEnteSc/push: it logs a start message, runs the injected service's
 * handData(1, 1000), then logs the elapsed time and returns a ResponseData carrying a fixed
 * success text.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.CompanyEnteSc2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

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
@RequestMapping(value = "/wanda/pushEnteSc")
public class CompanyEnteSc2WandaController {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private CompanyEnteSc2WandaServiceImpl enteSc2WandaService;


	@ResponseBody
	@GetMapping("/push")
	public synchronized ResponseData<String> push() throws JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		logger.info("定时任务->万达仓数据推送-企业子表-分类自查开始");
		// Wall-clock start in milliseconds. The end log divides the difference by 1000L, which
		// truncates, so 999 ms shows as 0.
		long start = System.currentTimeMillis();
		try {
			enteSc2WandaService.handData(1, 1000);
		} catch (JsonProcessingException e1) {
			// Only JsonProcessingException is caught here; it is logged and rethrown so the
			// success text below is returned only when it did not occur.
			logger.info("定时任务->万达仓数据推送-企业子表-分类自查执行失败：{}", e1);
			throw e1;
		}
		logger.info("定时任务->万达仓数据推送-企业子表-分类自查结束，耗时:{}", (System.currentTimeMillis() - start) / 1000L);
		response.setResult("执行成功");
		return response;
	}

	
	

}

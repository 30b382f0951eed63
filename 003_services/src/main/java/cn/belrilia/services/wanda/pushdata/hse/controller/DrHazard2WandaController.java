/*
 * Provides GET /wanda/pushdrhazard/push, which logs the start, calls handData(1, 1000) on the
 * injected service, logs the run time and answers with a fixed success text. The caller gets that
 * text only after handData returns normally.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.DrHazard2WandaServiceImpl;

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
@RequestMapping(value = "/wanda/pushdrhazard")
public class DrHazard2WandaController {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private DrHazard2WandaServiceImpl drHazard2WandaService;

	@ResponseBody
	@GetMapping("/push")
	public synchronized ResponseData<String> LearningListData() throws UnsupportedEncodingException, JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		logger.info("定时任务->万达仓数据推送-检测子表-检测危害因素开始");
		long start = System.currentTimeMillis();
		try {
			drHazard2WandaService.handData(1, 1000);
		} catch (JsonProcessingException e1) {
			// The failure is logged and passed on to the caller.
			logger.info("定时任务->万达仓数据推送-检测子表-检测危害因素执行失败：{}", e1);
			throw e1;
		}
		// This line runs only after a normal return. The millisecond difference is divided by
		// 1000L with integer division, so 1500 ms is logged as 1.
		logger.info("定时任务->万达仓数据推送-检测子表-检测危害因素结束，耗时:{}", (System.currentTimeMillis() - start) / 1000L);
		response.setResult("执行成功");
		return response;
	}

	
	

}

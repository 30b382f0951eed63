/*
 * Offers two GET endpoints under wanda/physical, pushMain and pushChild, each calling handData(1,
 * 1000) on its own injected service and returning a fixed success text. @RestController serialises
 * the ResponseData as the body without needing @ResponseBody.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.Physical2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.PhysicalChild2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("wanda/physical")
public class Physical2WandaController {
	
	@Autowired
	private Physical2WandaServiceImpl physical2WandaService;
	
	@Autowired
	private PhysicalChild2WandaServiceImpl physicalChild2WandaService;

	
	/**
	 * Both methods synchronize on the same controller instance, so pushMain and pushChild never
	 * run at the same moment. Exceptions from handData propagate with no logging.
	 */
	@GetMapping("/pushMain")
	public synchronized ResponseData<String> pushMain() throws JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		physical2WandaService.handData(1, 1000);
		response.setResult("执行成功");
		return response;
	}

	/**
	 * Waits for the lock if pushMain is running, and vice versa.
	 */
	@GetMapping("/pushChild")
	public synchronized ResponseData<String> pushChild() throws JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		physicalChild2WandaService.handData(1, 1000);
		response.setResult("执行成功");
		return response;
	}
}

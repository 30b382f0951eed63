/*
 * Exposes GET wanda/threeTimes/pushMain, which calls handData(1, 1000) on the injected service and
 * returns a fixed success text in a ResponseData that @RestController serialises as the body.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.ThreeTimes2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("wanda/threeTimes")
public class ThreeTimeData2WandaController {
	
	@Autowired
	private ThreeTimes2WandaServiceImpl threeTimes2WandaService;


	
	@GetMapping("/pushMain")
	public synchronized ResponseData<String> pushMain() throws JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		threeTimes2WandaService.handData(1, 1000);
		response.setResult("执行成功");
		return response;
	}
}

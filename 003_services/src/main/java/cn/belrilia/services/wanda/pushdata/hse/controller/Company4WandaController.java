/*
 * Exposes GET /wanda/pullcompany, which calls the injected service's handData with 1 and 1000 and,
 * if that call returns without throwing, answers with a ResponseData whose result is a fixed
 * success text.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.Company4WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping(value = "/wanda/pullcompany")
public class Company4WandaController {

	@Autowired
	private Company4WandaServiceImpl company4WandaService;


	@ResponseBody
	@GetMapping
	public synchronized ResponseData<String> LearningListData() throws UnsupportedEncodingException, JsonProcessingException {
		ResponseData<String> response = new ResponseData<>();
		new ArrayList<>();
		company4WandaService.handData(1, 1000);
		response.setResult("执行成功");
		return response;
	}

}

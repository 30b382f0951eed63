/*
 * Pulls the overseas-risk list out of PostParam and gives it to IBxZybService.appendData. It
 * answers failure at once for a null or empty list; otherwise it reports success or the ids the
 * service could not append.
 */
package cn.belrilia.services.bx.controller;

import cn.belrilia.modules.health.bx.param.BxZybAppendParam;
import cn.belrilia.modules.health.bx.param.PostParam;
import cn.belrilia.modules.health.bx.service.IBxZybService;
import cn.belrilia.services.support.ResponseData2;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

//安全服务对接标玺  在外风险敏感类（驻外办）  Controller
@RestController
@RequestMapping("api/bxZyb")
public class BxZybController {
	
	@Resource
	private IBxZybService bxZybService;
	
	//追加数据
	@PostMapping("/appendData")
	public ResponseData2 appendData(@RequestBody PostParam postParam) {
		List<BxZybAppendParam> bxZybParamList = postParam.getZybAppendParamList();
		// A body that omits this list arrives as null and is rejected here by
		// CollectionUtils.isEmpty, just like an empty array.
		if(CollectionUtils.isEmpty(bxZybParamList)) {
			return ResponseData2.fail("数据为空");
		}
		List<Long> failIds = bxZybService.appendData(bxZybParamList);
		// Any returned id fails the whole request even if other records were appended, and the ids
		// go to fail alongside the message.
		return CollectionUtils.isEmpty(failIds) ? ResponseData2.success("操作成功") : ResponseData2.fail("失败的id：", failIds);
	}

}

/*
 * Takes a PostParam, reads its supervision list and hands it to IBxJdService.appendData. An empty
 * or absent list fails immediately; otherwise the failed ids the service returns decide the reply.
 */
package cn.belrilia.services.bx.controller;

import cn.belrilia.modules.health.bx.param.BxJdAppendParam;
import cn.belrilia.modules.health.bx.param.PostParam;
import cn.belrilia.modules.health.bx.service.IBxJdService;
import cn.belrilia.services.support.ResponseData2;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

//安全服务对接标玺 监督敏感类(致命三违) Controller
@RestController
@RequestMapping("api/bxJd")
public class BxJdController {
	
	@Resource
	private IBxJdService bxJdService;
	
	//追加数据
	@PostMapping("/appendData")
	public ResponseData2 appendData(@RequestBody PostParam postParam) {
		List<BxJdAppendParam> bxJdParamList = postParam.getJdAppendParamList();
		// CollectionUtils.isEmpty treats null like an empty list, so a body without this list also
		// fails here.
		if(CollectionUtils.isEmpty(bxJdParamList)) {
			return ResponseData2.fail("数据为空");
		}
		List<Long> failIds = bxJdService.appendData(bxJdParamList);
		// A null or empty id list means full success. One failed id is enough to turn the whole
		// reply into a failure, with the ids passed to fail.
		return CollectionUtils.isEmpty(failIds) ? ResponseData2.success("操作成功") : ResponseData2.fail("失败的id：", failIds);
	}

}

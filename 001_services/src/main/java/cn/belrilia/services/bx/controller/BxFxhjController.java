/*
 * Accepts a JSON POST whose PostParam carries the risk-stage records, rejects a null or empty
 * list, and passes the list to IBxFxhjService.appendData together with the raw request and
 * response. The message the service returns is compared with the SUCCESS status name to choose
 * between a success reply and a failure reply that carries that message. The duration of the
 * service call is logged at debug level.
 */
package cn.belrilia.services.bx.controller;

import cn.belrilia.modules.health.bx.param.BxFxhjAppendParam;
import cn.belrilia.modules.health.bx.param.PostParam;
import cn.belrilia.modules.health.bx.service.IBxFxhjService;
import cn.belrilia.modules.sys.enumd.BusinessStatusEnum;
import cn.belrilia.services.support.ResponseData2;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

//安全服务对接标玺 风险环节敏感类
@RestController
@RequestMapping("/api/bxCompanyRisk")
public class BxFxhjController {
	
	@Resource
	private IBxFxhjService bxFxhjService;
	
	/**
	 * Named after the runtime class, so the debug timing lines appear under this controller's
	 * logger.
	 */
	private Logger logger = LogManager.getLogger(this.getClass());
	
	/**
	 * 安全服务对接标玺 风险环节敏感类
	 * @param request
	 * @param response
	 * @param postParam
	 * @return
	 * @throws BusinessException 
	 */
	@PostMapping(value="/appendData",consumes="application/json")
	public ResponseData2 appendData(HttpServletRequest request,HttpServletResponse response,@RequestBody PostParam postParam) throws BusinessException {
		//bxFxhjParamList 对象
		List<BxFxhjAppendParam> bxFxhjParamList = postParam.getFxhjAppendParamList();
		//bxFxhjParamList 对象是空 返回错误
		if(CollectionUtils.isEmpty(bxFxhjParamList)) {
			// Returns before the timer starts, so an empty submission never reaches the service
			// and logs no timing.
			return ResponseData2.fail("数据为空");
		}
		
		long start = System.currentTimeMillis();
		logger.debug("开始对接标玺风险数据 >>>>> {}",start);

		//插入安全服务对接标玺 风险环节敏感类的数据
		String msg = bxFxhjService.appendData(bxFxhjParamList,request,response);
		
		// The elapsed time covers only the service call. For example, a start of 1000 and an end
		// of 1250 logs 250 ms. Any returned message other than the SUCCESS name, including null,
		// produces the failure reply.
		long end = System.currentTimeMillis();
		logger.debug("对接标玺风险数据完成 >>>>> {} 耗时：{}",end,end - start);
		//msg 等于success 返回成功，否则返回失败信息
		return BusinessStatusEnum.SUCCESS.getName().equals(msg) ? ResponseData2.success("操作成功") : ResponseData2.fail("操作失败，失败信息：", msg);
	}

}

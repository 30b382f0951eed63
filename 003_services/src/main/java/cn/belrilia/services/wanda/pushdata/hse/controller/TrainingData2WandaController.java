/*
 * Exposes GET /wanda/training/push, which runs the training-data push in the request thread
 * through the injected service and answers with a fixed success message once that call returns.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.TrainingData2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 培训信息（职业卫生专业培训）
 */
@RestController
@RequestMapping("/wanda/training")
public class TrainingData2WandaController {

    /**
     * Injected as the concrete implementation class, not an interface, so the handler can call
     * handData directly.
     */
    @Resource
    private TrainingData2WandaServiceImpl training2WandaService;

    @GetMapping("/push")
    public ResponseData<String> push() throws JsonProcessingException {
        ResponseData<String> response = new ResponseData<>();
        // The fixed arguments 1 and 1000 are passed unchanged on every request. A
        // JsonProcessingException thrown here leaves the method before the result is set.
        training2WandaService.handData(1, 1000);
        // Reached only when handData returns normally, so the message reports that the call
        // finished without throwing.
        response.setResult("执行成功");
        return response;
    }

}

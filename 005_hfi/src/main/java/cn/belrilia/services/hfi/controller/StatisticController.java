/*
 * Hosts a /statistic endpoint that submits statistics work to the injected ThreadPoolExecutor and
 * answers at once. The request thread only queues doStatisticAsync on the pool, so the caller gets
 * success before that work runs. Anything that goes wrong inside it never reaches the response.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.IComOverRateService;
import cn.belrilia.web.common.model.ResponseData;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/statistic")
public class StatisticController extends BaseController {

    private ICheckFactorService checkFactorService;
    private IComOverRateService comOverRateService;
    private ICheckResultService checkResultService;
    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * Spring injects all four collaborators through this private method, matching each parameter
     * by type, so their order does not matter.
     */
    @Autowired
    private void autowired(ICheckFactorService checkFactorService,
                           ThreadPoolExecutor threadPoolExecutor,
                           ICheckResultService checkResultService,
                           IComOverRateService comOverRateService) {
        this.checkFactorService = checkFactorService;
        this.comOverRateService = comOverRateService;
        this.threadPoolExecutor = threadPoolExecutor;
        this.checkResultService = checkResultService;
    }

    @GetMapping("doStatistic")
    public ResponseData<Object> doStatistic() {
        // Passing a method reference gives the pool a Runnable bound to this controller instance.
        threadPoolExecutor.execute(this::doStatisticAsync);
        return ResponseData.success(null);
    }

    private void doStatisticAsync() {

    }


}

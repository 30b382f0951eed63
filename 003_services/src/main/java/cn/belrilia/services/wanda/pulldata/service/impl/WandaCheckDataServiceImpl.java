/*
 * Gathers four status maps into one list for a remote caller: the health card, declaration and
 * training tasks each check for new data, then the check service supplies its conversion map.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.service.IWandaCheckDataService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.services.wanda.task.pullTask.HealthCardTask;
import cn.belrilia.services.wanda.task.pullTask.TrainTask;
import cn.belrilia.services.wanda.task.pullTask.WandaDeclareTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
@RequiredArgsConstructor
public class WandaCheckDataServiceImpl implements IWandaCheckDataService {

    /**
     * Final fields are injected through the Lombok-generated constructor; the check service is
     * field-injected instead.
     */
    private final TrainTask trainTask;
    private final WandaDeclareTask declareTask;
    private final HealthCardTask healthCardTask;
    @Autowired
    private IWandaZywsCheckService wandaZywsCheckService;

    /**
     * List order is fixed as health, declare, train, check, so callers read results by position;
     * an UnsupportedEncodingException from any task stops the whole call.
     */
    public List<Map<String, Object>> statisticsResult() throws UnsupportedEncodingException {
        Map<String, Object> health = healthCardTask.checkNewData();
        Map<String, Object> declare = declareTask.checkNewData();
        Map<String, Object> train = trainTask.checkNewData();
        Map<String, Object> check = wandaZywsCheckService.getWandaCheckConvertMap();
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(health);
        list.add(declare);
        list.add(train);
        list.add(check);
        return list;
    }
}

/*
 * Collects detection hazard-factor records from the Wanda warehouse and stores them through a
 * Dubbo service. The class fills in the hooks WandaBaseTask declares: an app key and secret, a
 * parser from JSON rows to entities, and a batch save. The scheduled entry finds the newest
 * business date already stored. It then hands doTask a window from that date up to now, so each
 * run asks only for newer records.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaDecFactors;
import cn.belrilia.services.wanda.api.service.IWandaDecFactorsService;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * ClassName: DecFactorsTask <br/>
 * Function: 万达仓档案数据采集-检测危害因素 <br/>
 *
 */
@Component
@Slf4j
public class DecFactorsTask extends WandaBaseTask<WandaDecFactors>{
    @DubboReference
    private IWandaDecFactorsService wandaDecFactorsService;

    /**
     * Supplies the primary key for every parsed row.
     */
    @Autowired
    protected IdWorker idworker;

    @Override
    public String getAppkey(){
        return "BIZ_037_ZYWS_DEC_FACTORS_ZZ";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<WandaDecFactors> reslutList) {
        // The whole list goes to the service in one call, and an empty list is forwarded as is.
        wandaDecFactorsService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaDecFactors> reslutList, JSONArray data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// Null or empty data adds nothing, and the list stays unchanged.
		if(data!=null && data.size()>0){
			for (int i = 0; i < data.size(); i++) {
				JSONObject  jsonObject = data.getJSONObject(i);
				// The source's ID is moved to sourceId before mapping so that it cannot fill the
				// entity's own id, which comes from idworker instead. For example, {"ID":"A1"}
				// yields sourceId A1 plus a fresh generated id.
				jsonObject.put("sourceId", jsonObject.getString("ID"));
				jsonObject.remove("ID");
				WandaDecFactors object = jsonObject.toJavaObject(WandaDecFactors.class);
                object.setId(idworker.nextId());
                // The two dates come from separate new Date() calls, so they can differ by a
                // millisecond.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
			}
		}
    }

    /**
     * 
     * DecFactorsListData:获取万达仓企业主体-检测危害接口表单数据. <br/>
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("DecFactorsTask-DecFactorsListData")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void DecFactorsListData()throws UnsupportedEncodingException{
        // synchronized keeps two runs on this bean from overlapping in one JVM, so their date
        // reads and inserts do not interleave.
        List<WandaDecFactors> reslutList = new ArrayList<>();
        Date startDate = null;
        Date maxLoadTime = this.wandaDecFactorsService.getMaxBizDate();
        // When nothing has been stored yet, getMaxBizDate gives null, and startDate stays null
        // when passed to doTask.
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        Date endDate = new Date();
        this.doTask(reslutList, "1", startDate, endDate);
    }

}

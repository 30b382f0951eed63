/*
 * Collects occupational-health detection factor details from the Wanda warehouse in increments,
 * using the WandaBaseTask flow. Its hooks give the app key and secret, turn each JSON row into an
 * entity with a new id and timestamps, and save the list in one batch. The scheduled method bounds
 * each pull from the latest stored business date to the current time.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaHcCFactors;
import cn.belrilia.services.wanda.api.service.IWandaHcCFactorsService;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.UnsupportedEncodingException;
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
 * ClassName: HcCFactorsTask <br/>
 * Function: 数据采集—万达仓-企业主体-职业健康检测危害因子详情 <br/>
 *
 */
@Component
@Slf4j
public class HcCFactorsTask extends WandaBaseTask<WandaHcCFactors> {
	
	/**
	 * The field name starts with a capital letter, and the methods below refer to it by that name.
	 */
	@DubboReference
	private IWandaHcCFactorsService WandaHcCFactorsService;

	@Autowired
	protected IdWorker idworker;

	@Override
	public String getAppSecret() {
		return "YOUR_APP_SECRET";
	}

	@Override
	public String getAppkey(){
		return "BIZ_037_ZYWS_HC_C_FACTORS_ZZ";
	}

	@Override
	public void save(List<WandaHcCFactors> reslutList) {
		// No empty-list check is made here, so an empty result still reaches batchInsert.
		WandaHcCFactorsService.batchInsert(reslutList);
	}

	@Override
	public void parseData(List<WandaHcCFactors> reslutList, JSONArray data) {
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				// The upstream ID is kept as sourceId and removed from the row, so toJavaObject
				// leaves the entity id unset until idworker assigns it.
				String sourceId= jsonObject.getString("ID");
				jsonObject.put("sourceId", sourceId);
				jsonObject.remove("ID");
				WandaHcCFactors object = jsonObject.toJavaObject(WandaHcCFactors.class);
				object.setId(idworker.nextId());
				// Each row is stamped with the time it is parsed, not with a time taken from the
				// source data.
				object.setUpdateDate(new Date());
				object.setCreateDate(new Date());
				reslutList.add(object);
			}
		}
	}

	/**
     * 
     * hcCFactorsListData:获取万达仓企业主体-检测危害接口表单数据. <br/>
     *
     * @throws UnsupportedEncodingException
     */
	@XxlJob("HcCFactorsTask-hcCFactorsListData")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public synchronized void hcCFactorsListData() throws UnsupportedEncodingException {
		// The list starts empty for each run, so rows from an earlier run are never saved again.
		List<WandaHcCFactors> reslutList = new ArrayList<>();
		Date startDate = null;
		Date maxLoadTime = this.WandaHcCFactorsService.getMaxBizDate();
		// If the table is empty, the start date is passed to doTask as null, and the end is always
		// the current time.
		if (Objects.nonNull(maxLoadTime)) {
			startDate = maxLoadTime;
		}
		Date endDate = new Date();
		this.doTask(reslutList, "1", startDate, endDate);
	}
	
}

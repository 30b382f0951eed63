/*
 * Collects occupational-health diagnosis records from the Wanda warehouse in increments through
 * WandaBaseTask. Rows are parsed into entities that keep the upstream ID as sourceId and get a
 * generated id. The list is saved in one batch, and that save logs its size and duration. The
 * scheduled entry pulls from the newest stored business date up to now, and it is synchronized so
 * runs on this bean do not overlap.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.service.IWandaHcDiagsService;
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

/**
 * 
 * ClassName: HcDiagsTask <br/>
 * Function: 数据采集—万达仓企业主体-职业健康诊断数据 <br/>
 *
 */
@Component
@Slf4j
public class HcDiagsTask extends WandaBaseTask<WandaHcDiags> {
	@DubboReference
	private IWandaHcDiagsService wandaHcDiagsService;

	@Autowired
    protected IdWorker idworker;

	@Override
	public String getAppSecret() {
		return "YOUR_APP_SECRET";
	}

	@Override
	public String getAppkey(){
		return "BIZ_037_ZYWS_HC_DIAGS_ZZ";
	}

	@Override
	public void save(List<WandaHcDiags> resultList) {
		// A null or empty list skips the insert and only logs. Nothing is thrown in that case, so
		// the caller carries on.
		if(resultList != null && !resultList.isEmpty()){
				try {
					// 记录要保存的数据量
					log.error("开始批量WandaHcDiags数据, 数据量: {}", resultList.size());
					// Timing covers only the batchInsert call, measured in milliseconds.
					long startTime = System.currentTimeMillis();
					
					this.wandaHcDiagsService.batchInsert(resultList);
					
					// 计算并记录耗时
					long costTime = System.currentTimeMillis() - startTime;
					log.error("成功保存WandaHcDiags数据, 数据量: {}, 耗时: {}ms", resultList.size(), costTime);
				} catch (Exception e) {
					log.error("批量保存WandaHcDiags数据失败, 数据量: {}", resultList.size(), e);
					// The failure is logged with its size and then rethrown unchecked, so the
					// caller sees that the save did not complete.
					throw new RuntimeException("保存WandaHcDiags数据失败", e);
				}
		}else{
			log.error("保存WandaHcDiags数据失败: 传入的数据列表为空或为null");
		}
	}

	@Override
	public void parseData(List<WandaHcDiags> reslutList, JSONArray data) {
		// Null or empty data leaves reslutList untouched, which later takes save down its
		// empty-list branch.
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				// The source ID is moved into sourceId before mapping so that the generated id
				// below is the only value in the entity's id.
				String sourceId= jsonObject.getString("ID");
				jsonObject.put("sourceId", sourceId);
				jsonObject.remove("ID");
				WandaHcDiags object = jsonObject.toJavaObject(WandaHcDiags.class);
				object.setId(idworker.nextId());
				object.setUpdateDate(new Date());
				// Both dates use the parse time, each from its own new Date() call.
				object.setCreateDate(new Date());
				reslutList.add(object);
			}
		}
	}

	/**
     * 
     * hcDiagsListData:获取万达仓企业主体-职业健康诊断接口表单数据. <br/>
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("HcDiagsTask-hcDiagsListData")
    public synchronized void hcDiagsListData() throws UnsupportedEncodingException {
        // This entry has no @Transactional annotation, unlike the other two pull tasks, so no
        // transaction is opened at this method.
        List<WandaHcDiags> reslutList = new ArrayList<>();
        Date startDate = null;
        Date maxLoadTime = wandaHcDiagsService.getMaxBizDate();
        // The newest stored business date becomes the start of the window. With no stored rows,
        // null is passed as the start.
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        Date endDate = new Date();
        this.doTask(reslutList, "1", startDate, endDate);
    }
}

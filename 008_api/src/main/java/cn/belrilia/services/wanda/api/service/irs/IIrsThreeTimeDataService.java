/*
 * Declares the service contract for ThreeTimeData records, adding a single-record lookup by
 * project code and a second code.
 */
package cn.belrilia.services.wanda.api.service.irs;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IIrsThreeTimeDataService extends IService<ThreeTimeData> {

    ThreeTimeData queryIrsThreeTimeDataByProjectCode(String projectCode, String threeTimesCode2);
}

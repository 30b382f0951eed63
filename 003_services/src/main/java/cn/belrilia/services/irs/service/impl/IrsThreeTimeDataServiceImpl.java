/*
 * Looks up one project record for a company by fetching that company's records live through
 * ThreeTimeDataFetchDataServiceImpl and keeping the one whose project code matches. It is
 * published both as a Spring bean named irsThreeTimeDataService and as a Dubbo service. The
 * inherited MyBatis-Plus mapper plays no part in this lookup.
 */
package cn.belrilia.services.irs.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.belrilia.services.irs.mapper.IrsThreeTimeDataMapper;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeDataFetchDataServiceImpl;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;
import cn.belrilia.services.wanda.api.service.irs.IIrsThreeTimeDataService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("irsThreeTimeDataService")
@DubboService
public class IrsThreeTimeDataServiceImpl extends ServiceImpl<IrsThreeTimeDataMapper, ThreeTimeData> implements IIrsThreeTimeDataService {

    @Autowired
    ThreeTimeDataFetchDataServiceImpl threeTimeDataFetchDataService;

    @Override
    public ThreeTimeData queryIrsThreeTimeDataByProjectCode(String projectCode, String unifiedSocialCc) {
        // Both keys are required; if either is blank, null is returned without calling the fetch
        // service.
        if(StrUtil.isBlank(projectCode) || StrUtil.isBlank(unifiedSocialCc)){
            return null;
        }
        List<ThreeTimeData> threeTimeData =  threeTimeDataFetchDataService.fetchData(unifiedSocialCc);
        if(CollectionUtils.isNotEmpty(threeTimeData)){
            // Records with a null project code are skipped, and the first match in fetched order
            // wins: for fetched [A(null), B("P1"), C("P1")] and projectCode "P1", B is returned.
            List<ThreeTimeData> collect = threeTimeData.stream().filter(t-> ObjectUtil.isNotNull(t.getProjectCode()) && t.getProjectCode().equals(projectCode)).collect(Collectors.toList());
            if(CollectionUtils.isNotEmpty(collect)){
                return collect.get(0);
            }
        }
        // Null also covers an empty fetch result and a result with no matching project code.
        return null;
    }
}

/*
 * Fetches acceptance-opinion licence documents from a gateway and replaces the stored rows for
 * each company. parseData reads the response into nested models, and convert flattens each one
 * into a single entity with its audit fields set. parseData then adds the cid of the company being
 * fetched. batchInsert deletes the stored rows of every cid in the batch before inserting the new
 * list.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeAcceptanceOpinions;
import cn.belrilia.services.wanda.api.model.threeTime.ThreeTimeAcceptanceOpinionsModel;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeAcceptanceOpinionsService;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 三时提速--联办受理意见书 拉去数据
 * </p>
 *
 */
@Slf4j
@Service
public class ThreeTimeAcceptanceOpinionsFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<ThreeTimeAcceptanceOpinions> {


    /**
     * Performs the delete and the insert behind removeData and batchInsert.
     */
    @Autowired
    IThreeTimeAcceptanceOpinionsService threeTimeAcceptanceOpinionsService;

    @Override
    public String businessName() {
        return "acceptance_opinions";
    }

    @Override
    public String resourceCode() {
        return "";
    }

    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        // param is sent as the unScid query value.
        return "https://interface.zjzwfw.gov.cn/gateway/api/001003001029/certificate/4a3aHbA6u5f7Uye3.htm?requestTime=" + time +
                "&sign=" + sign + "&appKey=" + appKey + "&unScid=" + param;
    }

    @Override
    public int removeData(List<Long> cids) {
        return threeTimeAcceptanceOpinionsService.removeData(cids);
    }

    @Override
    public int batchInsert(List<ThreeTimeAcceptanceOpinions> dataList, Map<String, Long> paramMap) {
        // Rows are passed on unchanged, because convert and parseData have already set the audit
        // fields and cid. They replace the stored rows of their companies.
        removeData(dataList.stream().map(ThreeTimeAcceptanceOpinions::getCid).distinct().collect(Collectors.toList()));
        return threeTimeAcceptanceOpinionsService.batchInsert(dataList);
    }


    @Override
    public void parseData(String jsonString, List<ThreeTimeAcceptanceOpinions> dataList, Long cid) {
        List<ThreeTimeAcceptanceOpinionsModel> list = JSONArray.parseArray(jsonString, ThreeTimeAcceptanceOpinionsModel.class);
        if (CollectionUtils.isNotEmpty(list)) {
            // convert runs first, then peek sets the cid on each entity before it is collected; a
            // null or empty parse result adds nothing.
            dataList.addAll(list.stream().map(this::convert).peek(item -> item.setCid(cid)).collect(Collectors.toList()));
        }
    }

    /**
     * The licence file's url, signCert, signValue and tsa become the file fields. The licence
     * structure's three signature values become the data fields. The structure's inner data
     * supplies the project, department and approval fields. Every row starts valid and is marked
     * created and updated by 0 at the current time.
     */
    private ThreeTimeAcceptanceOpinions convert(ThreeTimeAcceptanceOpinionsModel model) {
        ThreeTimeAcceptanceOpinions acc = ThreeTimeAcceptanceOpinions.builder()
                .elcLicenceName(model.getElcLicenceName())
                .elcLicenceDept(model.getElcLicenceDept())
                .elcLicenceCode(model.getElcLicenceCode())
                .elcLicenceFileUrl(model.getElcLicenceFile().getUrl())
                .fileSignCert(model.getElcLicenceFile().getSignCert())
                .fileSignValue(model.getElcLicenceFile().getSignValue())
                .fileTsa(model.getElcLicenceFile().getTsa())
                .dataSignCert(model.getElcLicenceStruct().getSignCert())
                .dataSignValue(model.getElcLicenceStruct().getSignValue())
                .dataTsa(model.getElcLicenceStruct().getTsa())
                .pfDocNum(model.getElcLicenceStruct().getData().getPfDocnum())
                .itemName(model.getElcLicenceStruct().getData().getItemName())
                .pfName(model.getElcLicenceStruct().getData().getPfName())
                .deptCode(model.getElcLicenceStruct().getData().getDeptCode())
                .itemCode(model.getElcLicenceStruct().getData().getItemCode())
                .projectOrgName(model.getElcLicenceStruct().getData().getProjectOrgname())
                .approvalItemId(model.getElcLicenceStruct().getData().getApprovalItemid())
                .deptName(model.getElcLicenceStruct().getData().getDeptName())
                .projectName(model.getElcLicenceStruct().getData().getProjectName())
                .projectCode(model.getElcLicenceStruct().getData().getProjectCode())
                .unscid(model.getElcLicenceStruct().getData().getUnscid())
                .status(model.getElcLicenceStruct().getData().getStatus())
                .createDate(new Date())
                .createBy(0L)
                .updateBy(0L)
                .updateDate(new Date())
                .isValid(true)
                .build();
        // pfDate is parsed on its own with the pattern yyyy-MM-dd HH:mm:ss. If parsing throws, the
        // project code and raw value are logged and the row is still returned with pfDate unset.
        try {
            acc.setPfDate(DateUtil.parseDate(model.getElcLicenceStruct().getData().getPfDate(), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            log.info("批复时间转换出错，项目代码:{},接收到的数据是:{}", model.getElcLicenceStruct().getData().getProjectCode(), model.getElcLicenceStruct().getData().getPfDate());
        }
        return acc;
    }

}

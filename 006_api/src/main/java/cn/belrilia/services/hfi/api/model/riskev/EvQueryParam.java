/*
 * Filter and paging parameters for a query; chain = true makes each generated setter return this,
 * so several setters can be called in one expression.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class EvQueryParam implements Serializable {
    private Integer page;
    private Integer rows;
    private Long cid;
    private List<Long> cidList;
    private Long orgId;
    private String keyWord;
    private Long areaId;
    /**
     * 0 --低风险   1 --中等风险   2 --高风险
     */
    private Byte level;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Integer reportStatus;
    private List<Integer> reportStatusList;
    /**
     * 1 日常安全检查 2 节假日前安全检查 3 隐患上报 4 领导带班 5 平台推送 6 新闻警示推送
     */
    private List<Long> checkTypeList;

    private Boolean isIgnore;
    private Integer showFlag;
    private List<Long> sourceIdList;
    Boolean isOderByCheckDate = false;
    Boolean isQueryRiskData = false;
}

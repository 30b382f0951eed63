package cn.belrilia.services.wanda.api.entity;

import cn.belrilia.modules.datacentre.model.system.SysFileModel;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 企业未解决风险记录
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class CompanyUnresolvedRiskWorkVo extends CompanyUnresolvedRiskWork implements Serializable {

    /**
     * 风险规则名称
     */
    private String ruleName;

    /**
     * 推送成功数量
     */
    private Integer pushSuccessNum;

    /**
     * 推送失败数量
     */
    private Integer pushFailNum;

    /**
     * 处理中数量
     */
    private Integer processingNum;

    /**
     * 未处理数量
     */
    private Integer nohandleNum;

    /**
     * 监管区域名称
     */
    private String supervisionAreaName;

    /**
     * 监管区域层级
     */
    private Integer supervisionAreaLevel;

    /**
     * 监管单位
     */
    private String supervisionUnitName;

    /**
     * 推送文件
     */
    private SysFileModel pushFileSys;

    /**
     * 企业数量
     */
    private Integer companyNum;

    /**
     * 推送时间
     */
    private Date pushTime;

    /**
     * 是否可以审核
     */
    private Boolean isCanExamine = false;
}

package cn.belrilia.services.bx.controller.model.pulldata;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @Description: 监督数据模型类
 **/
@Data
public class BxJdDataModel implements Serializable {

    /**
     * 单位企业名称
     */
    private String compName;

    /**
     * 单位企业统一代码
     */
    private String creditCode;

    /**
     * 隐患-整改情况
     */
    private String jdYyzt;

    /**
     * 监督时间
     */
    private Date supervisionDate;

    /**
     * 任务类型
     */
    private String taskType;

    /**
     * 监督人
     */
    private String supervisionPerson1;

    /**
     * 监督人
     */
    private String supervisionPerson2;

    /**
     * 隐患-被监督方监督结果
     */
    private String yrdwJcjg;

    /**
     * 隐患-处罚详情
     */
    private String cqxw;

    /**
     * 隐患-竣工验收
     */
    private String jcx;

    /**
     * id
     */
    private String sourceId;

    /**
     * 数据更新时间
     */
    private Date sourceUpdateTime;

    /**
     * 数据创建时间
     */
    private Date sourceCreateTime;


    /**
     * 部门
     */
    private String rOrgname;

}

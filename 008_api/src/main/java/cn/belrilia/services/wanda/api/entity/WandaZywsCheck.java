package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 检测主表（万达仓职业卫生检测数据）
 */
@Data
@Accessors(chain = true)
@TableName("wanda_zyws_check")
public class WandaZywsCheck extends WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * 源库标识（万达仓检测id）
     */
    private String sourceId;

    /**
     * 补检、复检对应的原检测id；新增、修改时为本检测id
     */
    private String oldCheckId;

    /**
     * 操作类型 check_op_state
     */
    private String checkOpState;

    /**
     * 检测类型
     */
    private Integer checkType;

    /**
     * 检测编号
     */
    private String detectName;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 检测开始日期 yyyy-MM-dd
     */
    private String checkDate;

    /**
     * 检测结束日期 yyyy-MM-dd
     */
    private String checkDateEnd;

    /**
     * 报告日期 yyyy-MM-dd
     */
    private String reportDate;

    /**
     * 登记日期 yyyy-MM-dd
     */
    private String registerTime;

    /**
     * 登记人
     */
    private String registerName;

    /**
     * 用人单位统一社会信用代码
     */
    private String comCode;

    /**
     * 用人单位名称
     */
    private String comName;

    /**
     * 行业编码
     */
    private String industryCode;

    /**
     * 项目所在地区
     */
    private Long projectAreaId;

    /**
     * 项目地址
     */
    private String projectAddress;

    /**
     * 风险等级
     */
    private Integer riskLevel;

    /**
     * 检测报告文件
     */
    private String reportFile;

    /**
     * 合同文件
     */
    private String contractFile;

    /**
     * 检测点位图文件
     */
    private String pointMapFile;

    /**
     * 检测机构统一社会信用代码
     */
    private String orgCode;

    /**
     * 检测机构名称
     */
    private String orgName;

    /**
     * 检测机构注册地区
     */
    private Long registerArea;

    /**
     * 检测机构注册地址
     */
    private String registerAddress;

    /**
     * 检测机构法人
     */
    private String legalName;

    /**
     * 检测机构法人电话
     */
    private String legalPhone;

    /**
     * 检测机构是否可提供服务，1 可以
     */
    private Integer canService;

    /**
     * 是否需要转换，1 需要
     */
    private Byte needPull;

    /**
     * 退回推送次数
     */
    private Integer pushNum;

    /**
     * The fields below are not columns of wanda_zyws_check: the queries that convert checks into check plans fill
     * them from the local company, organization, industry and target standard tables.
     */
    @TableField(exist = false)
    private Long cid;

    @TableField(exist = false)
    private String comName2;

    @TableField(exist = false)
    private Long orgId;

    @TableField(exist = false)
    private String orgName2;

    @TableField(exist = false)
    private String industryName;

    @TableField(exist = false)
    private String industryName2;

    @TableField(exist = false)
    private Long targetStandardId;
}

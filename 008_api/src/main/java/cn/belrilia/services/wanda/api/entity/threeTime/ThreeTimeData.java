/*
 * Holds one project's basic filing record as a Lombok @Data bean (generated accessors, equals,
 * hashCode, toString) that is serializable and mapped by MyBatis-Plus. Contact and
 * safety-principal names and phones carry Desensitization markers of NAME or MOBILE_PHONE type.
 * Areas, money and start or end months are kept as strings, so no numeric checks happen here.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import cn.belrilia.framework.sensitive.annotation.Desensitization;
import cn.belrilia.framework.sensitive.enumd.DesensitizationType;

import com.baomidou.mybatisplus.annotation.TableField;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @Description: 三同时基本信息
 */
@Data
public class ThreeTimeData implements Serializable {

    /**
     * Primary key marked with the Jakarta Persistence Id annotation; as a boxed Long it stays null
     * until assigned.
     */
    @Id
    private Long id;

    private Long cid;

    /**
     * 申报日期
     */
    private Date applyDate;

    /**
     * 总建筑面积
     */
    private String builtArea;

    /**
     * 联系人姓名
     */
    @Desensitization(type = DesensitizationType.NAME)
    private String contactName;

    /**
     * 联系人电话
     */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    private String contactTel;

    /**
     * 行政区划代码
     */
    private String divisionCode;

    /**
     * 行政区划代码详情
     */
    @TableField(exist = false)
    private String divisionDetail;

    /**
     * 建设结束年月
     */
    private String endYear;

    /**
     * 项目实施企业名称
     */
    private String enterpriseName;

    /**
     * 项目所属行业
     */
    private String industry;

    /**
     * 所属行业详情
     */
    private String industryName;

    /**
     * 是否子项目
     */
    private String isChildProject;

    /**
     * 总用地面积
     */
    private String landArea;

    /**
     * 法人证件号
     */
    private String lerepCertno;

    /**
     * 法人证件类型
     */
    private String lerepCerttype;

    /**
     * 项目建设地点
     */
    private String placeCode;

    /**
     * 项目建设地点详情
     */
    private String placeCodeDetail;

    /**
     * 安全执证人姓名
     */
    @Desensitization(type = DesensitizationType.NAME)
    private String principalName;

    /**
     * 安全执证人电话
     */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    private String principalTel;

    /**
     * 项目统一社会信用代码
     */
    private String projectCode;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 投资项目性质
     */
    private String projectNature;

    /**
     * 建设性质
     */
    private String projectType;

    /**
     * 规模内容
     */
    private String scaleContent;

    /**
     * 建设开始年月
     */
    private String startYear;

    /**
     * 工程总投资额
     */
    private String totalMoney;

    /**
     * 有效标识
     */
    private String validityFlag;

    /**
     * Boxed Boolean, so null is a third state besides true and false; Lombok names its accessors
     * getIsSync and setIsSync, not isSync.
     */
    private Boolean isSync;

    /**
     * No fill annotation is present, so nothing in this class sets the creation or update time.
     */
    private Date createDate;

    private Date updateDate;

    /**
     * Like divisionDetail, exist = false keeps MyBatis-Plus from mapping this to a column, so it
     * is never stored and must be filled in separately.
     */
    @TableField(exist = false)
    private String companyName;
}

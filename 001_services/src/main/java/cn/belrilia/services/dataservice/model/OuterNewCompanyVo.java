/*
 * Request body describing a new company sent in from a third-party system. Jakarta @NotNull
 * constraints apply only when a validator runs on it, such as a @Valid controller parameter, and
 * they reject null but accept an empty string. Personal names and phone numbers also carry the
 * framework's desensitization and encryption annotations.
 */
package cn.belrilia.services.dataservice.model;

import cn.belrilia.framework.encrypt.annotation.EncryptField;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;
import cn.belrilia.framework.sensitive.annotation.Desensitization;
import cn.belrilia.framework.sensitive.enumd.DesensitizationType;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class OuterNewCompanyVo implements Serializable {

    /**
     * An explicit serialVersionUID stops the JVM computing one from the class shape, so adding
     * fields does not break deserialization of older instances.
     */
    private static final long serialVersionUID = -798554499553566968L;

    /**
     * Carries no constraint, so it may be null on input.
     */
    protected Long id;
    /**
     * 企业名称
     */
    @NotNull(message = "企业名称不能为空")
    protected String name;
    /**
     * 企业类型
     */
    private Integer companyType;
    /**
     * 信用代码
     */
    @NotNull(message = "信用代码不能为空")
    protected String unifiedSocialCc;

    /**
     * 注册类型
     */
    @NotNull(message = "注册类型不能为空")
    protected Long registerType;

    /**
     * 行业分类
     * */
    @NotNull(message = "行业分类不能为空")
    protected Long industryCategoryCode;

    /**
     * 企业规模
     * */
    @NotNull(message = "企业规模不能为空")
    protected String scale;

    /**
     * 工作场所地址编码
     * */
    @NotNull(message = "工作场所地址编码不能为空")
    protected Long workAddressCode;

    @NotNull(message = "工作场所地址不能为空")
    protected String workAddress;
    /**
     * 注册地址编码
     * */
    @NotNull(message = "注册地址编码不能为空")
    protected Long registerAddressCode;

    @NotNull(message = "注册地址不能为空")
    protected String registerAddress;

    /**
     * 法定代表人
     */
    @Desensitization(type = DesensitizationType.NAME)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    @NotNull(message = "法定代表人")
    protected String legalName;

    /**
     * 联系电话
     * */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    @NotNull(message = "法人手机号码")
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    protected String legalTel;

    /**
     * 职业卫生管理人员
     * */
    @Desensitization(type = DesensitizationType.NAME)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String occManagerName;

    /**
     * Like occManagerName, this is optional, unlike the legal representative's phone.
     */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String occManagerTel;
    @Desensitization(type = DesensitizationType.NAME)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String mainLeaderName;
    /**
     * 负责人联系电话
     * */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String mainLeaderTel;
    /**
     * 是否辐射
     * */
    protected Boolean isRadioactivity;


    /**
     * The project fields carry no constraint and may be null; the Boolean radioactivity flag above
     * is likewise nullable.
     */
    protected String projectCode;

    protected String projectName;
    protected Date projectTime;

    /**
     * Required so each record names the third-party system it came from.
     */
    @NotNull(message = "第三方系统名称不能为空")
    protected String dataSourceName;
}

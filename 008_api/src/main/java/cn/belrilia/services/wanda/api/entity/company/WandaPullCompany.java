/*
 * Holds one company's registration and contact details as plain strings, on top of the shared
 * fields inherited from HseCollectBaseEntity. Lombok's @Data generates the accessors, equals,
 * hashCode and toString.
 */
package cn.belrilia.services.wanda.api.entity.company;

import cn.belrilia.services.wanda.api.entity.base.HseCollectBaseEntity;

import java.io.Serializable;

import lombok.Data;

/**
 * Every field is a String, so codes such as registerType, scale and area are kept as text and are
 * not checked here.
 */
@Data
public class WandaPullCompany extends HseCollectBaseEntity implements Serializable {
    //公司名称
    private String name;
    //社会统一信用代码
    private String unifiedSocialCc;
    //法人姓名
    private String legalName;
    //法人电话
    private String legalTel;
    //职业负责人姓名
    private String occManagerName;
    //职业负责人电话
    private String occManagerTel;
    //工作地址
    private String workAddress;
    // 注册类型
    private String registerType;
    //行业类别
    private String industryCategory;
    // 规模
    private String scale;
    // 地区
    private String area;
    // 注册地址
    private String registerAddress;
}

/*
 * Holds a stored user record: id, source id, name, certificate type and number, sex code and
 * phone.
 */
package cn.belrilia.services.zlb.vo;

import cn.belrilia.framework.sensitive.annotation.Desensitization;
import cn.belrilia.framework.sensitive.enumd.DesensitizationType;

import java.io.Serializable;

import lombok.Data;

/**
 * The certificate number and phone carry desensitization annotations of the ID-card and
 * mobile-phone types.
 */
@Data
public class ZlbUserInfoData implements Serializable {

    private static final long serialVersionUID = 817070040591571502L;

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 用户ID
     */
    private String sourceId;

    /**
     * 用户名
     */
    private String name;

    /**
     * 证件类型
     */
    private String idcardType;

    /**
     * 证件号码
     */
    @Desensitization(type = DesensitizationType.ID_CARD)
    private String idcardCode;

    /**
     * 性别代码
     */
    private String sexCode;

    /**
     * 联系电话
     */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    private String telPhone;

}

/*
 * Carries a user's id, name and certificate number, along with a public key id and a captcha-check
 * flag.
 */
package cn.belrilia.services.zlb.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ZlbUserInfoVo implements Serializable {
    private static final long serialVersionUID = 4263680237757730260L;

    /**
     * USERID 用户ID 用户唯一标识符
     */
    private String userid;

    /**
     * NAME	用户名称
     */
    private String username;

    /**
     * IDNUM	用户证件号
     */
    private String idnum;

    private String publicKeyId;

    private Boolean isCheckCaptcha;

}

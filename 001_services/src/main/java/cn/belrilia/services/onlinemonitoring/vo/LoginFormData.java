/*
 * Carries the two credentials a client sends to get a token; neither field is checked here.
 */
package cn.belrilia.services.onlinemonitoring.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取token参数
 */
@Data
public class LoginFormData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用标识
     */
    private String appId;

    /**
     * 应用密钥
     */
    private String appSecret;
}

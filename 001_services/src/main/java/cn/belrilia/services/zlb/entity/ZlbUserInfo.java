package cn.belrilia.services.zlb.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 浙里办网关返回的用户信息
 */
@Data
public class ZlbUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0：成功
     */
    private String result;

    /**
     * USERID 用户ID 用户唯一标识符
     */
    private String userid;

    /**
     * 登录名
     */
    private String loginname;

    /**
     * NAME 用户名称
     */
    private String username;

    /**
     * IDNUM 用户证件号
     */
    private String idnum;
}

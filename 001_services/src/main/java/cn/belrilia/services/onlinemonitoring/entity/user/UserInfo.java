/*
 * Carries the authenticated caller's identity. The constructors fill only the app id, or the
 * company id and app id. The area id set and client id are left null until set through the Lombok
 * setters.
 */
package cn.belrilia.services.onlinemonitoring.entity.user;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

/**
 * <p>Title: 认证授权用户信息</p>
 */
@Data
public class UserInfo implements Serializable {
    /**
     * 用企业用户ID
     */
    private Long cid;

    /**
     * 应用标识
     */
    private String appId;

    /**
     * 认证企业拥有地区ID，权限组ID
     */
    private Set<Long> areaIdSet;

    /**
     * 使用客户ID
     */
    private Long clientId;

    public UserInfo() {}

    public UserInfo(String appId) {
        this.appId = appId;
    }

    public UserInfo(Long cid,String appId) {
        this.cid = cid;
        this.appId = appId;
    }
}

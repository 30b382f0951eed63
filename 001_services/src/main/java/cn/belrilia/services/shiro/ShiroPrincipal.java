/*
 * Serializable wrapper around one UserInfo; Lombok @Data generates its getter, setter, equals,
 * hashCode and toString.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ShiroPrincipal implements Serializable {
    private static final long serialVersionUID = 1428196040744555722L;

    private UserInfo userInfo;

}

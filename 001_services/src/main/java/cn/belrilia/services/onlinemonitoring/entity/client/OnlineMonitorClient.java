/*
 * Holds one client's access record: company id, app id, secret, salt and org id. Lombok generates
 * chained setters, and its equals and hashCode ignore the BaseEntity fields.
 */
package cn.belrilia.services.onlinemonitoring.entity.client;

import cn.belrilia.db.common.entity.BaseEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>Title: Client实体</p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@ToString
public class OnlineMonitorClient extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String appId;

    private String appSecret;

    private String salt;

    private Long orgId;

}

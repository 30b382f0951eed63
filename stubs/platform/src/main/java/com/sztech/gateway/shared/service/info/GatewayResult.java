// Stand-in for the IRS gateway SDK (com.sztech.gateway), which no registry serves.
package com.sztech.gateway.shared.service.info;

import lombok.Data;

/**
 * Reply of the gateway: code ("00" success, "11" request secret expired, "14" bad sign), message and data.
 */
@Data
public class GatewayResult<T> {

    private String code;

    private String msg;

    private T datas;
}

// Stand-in for the IRS gateway SDK (com.sztech.gateway), which no registry serves.
package com.sztech.gateway.shared.service.info;

import lombok.Data;

/**
 * The secrets issued by the gateway for an app key, with their end times (ms).
 */
@Data
public class RefreshSecretResponse {

    private String requestSecret;

    private Long requestSecretEndTime;

    private String refreshSecret;

    private Long refreshSecretEndTime;
}

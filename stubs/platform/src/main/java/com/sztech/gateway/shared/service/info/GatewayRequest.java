// Stand-in for the IRS gateway SDK (com.sztech.gateway), which no registry serves.
package com.sztech.gateway.shared.service.info;

import java.util.Map;

import lombok.Builder;
import lombok.Data;

/**
 * One call of a gateway resource: the resource code, the request secret it is signed with, the HTTP method and
 * content type, the headers and the body.
 */
@Data
@Builder
public class GatewayRequest<T> {

    private String resourceCode;

    private String requestSecret;

    /** "json": the body is sent as JSON */
    private String contentType;

    private String method;

    private Map<String, String> headers;

    private T body;
}

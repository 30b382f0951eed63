// Stand-in for the IRS gateway SDK (com.sztech.gateway), which no registry serves.
package com.sztech.gateway.shared.jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The SDK's shared Jackson mapper (unknown reply fields are skipped).
 */
public class JacksonUtil {

    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
}

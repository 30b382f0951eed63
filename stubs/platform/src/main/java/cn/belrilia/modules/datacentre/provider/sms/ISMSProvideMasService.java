// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.sms;

import java.util.Map;
import java.time.LocalTime;

/**
 * Text messages (Dubbo provider of the platform).
 */
public interface ISMSProvideMasService {

    /** sends each text to its phone number (map key) now when inside the start-end window, else at the next window start */
    void sendOrDelaySms(Map<String, String> phoneTexts, LocalTime start, LocalTime end, Byte type);
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

/**
 * Reminders to users (Dubbo provider of the platform).
 */
public interface ISysRemindProvideService {

    /** sends a reminder with this key, title and content to the users subscribed to the key */
    void sendRemind(String remindKey, String title, String content);
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.provider;

/**
 * Work reminders of the health system (Dubbo provider of the platform).
 */
public interface IHealthSysWorkRemindService {

    /** updates the reminders of the company after one of its check plans changed */
    void checkPlanUpdateWorkRemind(Long cid);
}

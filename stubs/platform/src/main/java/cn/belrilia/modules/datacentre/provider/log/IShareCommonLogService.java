// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.log;

import cn.belrilia.modules.datacentre.model.log.SysLog;

/**
 * The shared operation log (Dubbo provider of the platform).
 */
public interface IShareCommonLogService {

    /** stores an operation log */
    void addLog(SysLog sysLog);
}

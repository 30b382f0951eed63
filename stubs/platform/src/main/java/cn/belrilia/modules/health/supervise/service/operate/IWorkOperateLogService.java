// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.operate;

import cn.belrilia.modules.health.supervise.enums.WorkOperateLogStatusEnum;

/**
 * Work operation logs (Dubbo provider of the platform).
 */
public interface IWorkOperateLogService {

    /** records an operation on a work item */
    void addOperateLog(Long workId, Byte type, String reason, Long operateId, String operateName, WorkOperateLogStatusEnum status, String organizationName);
}

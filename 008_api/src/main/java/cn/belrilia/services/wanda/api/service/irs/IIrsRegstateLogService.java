/*
 * Declares the service contract for IrsRegstateLog records, adding a batch insert.
 */
package cn.belrilia.services.wanda.api.service.irs;

import cn.belrilia.services.wanda.api.entity.irs.IrsRegstateLog;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IIrsRegstateLogService extends IService<IrsRegstateLog> {

    void batchInsert(List<IrsRegstateLog> iromeList);
}

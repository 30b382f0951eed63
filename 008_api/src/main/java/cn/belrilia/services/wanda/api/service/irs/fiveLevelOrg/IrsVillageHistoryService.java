/*
 * Service contract for IrsVillageHistory records: the inherited IService CRUD plus a
 * fetchInsertData signature identical to the one in IrsFiveLevelOrgService.
 */
package cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg;

import cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg.IrsVillageHistory;

import com.baomidou.mybatisplus.extension.service.IService;

public interface IrsVillageHistoryService extends IService<IrsVillageHistory> {
    int fetchInsertData(String cursorMark, String queryTime);
}

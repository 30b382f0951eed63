/*
 * MyBatis-Plus mapper for IrsVillageHistory rows, inheriting BaseMapper's generic CRUD methods and
 * adding none.
 */
package cn.belrilia.services.irs.fiveLevelOrg.mapper;

import cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg.IrsVillageHistory;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface IrsVillageHistoryMapper extends BaseMapper<IrsVillageHistory> {
}

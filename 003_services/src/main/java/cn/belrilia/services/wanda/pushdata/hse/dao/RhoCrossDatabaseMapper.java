/*
 * Lists company push records, then flags the ids that succeeded and separately flags the ids that
 * failed. This is a plain MyBatis interface with no inherited CRUD.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaRhoCompanyPushInfo;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Because it does not extend BaseMapper, only its three declared statements exist. The exception
 * update takes a Set, so a repeated id is passed only once.
 */
@Repository
public interface RhoCrossDatabaseMapper {

    /**
     * 分页统计用工企业信息
     * @return
     */
    List<WandaRhoCompanyPushInfo> pageRhoCompanyData();

    /**
     * 万达中心以上数据之后修改标识
     * @param successIdList
     */
    void setRhoCompanyNeedFalse(@Param("successIdList") List<String> successIdList);

    /**
     * 更新不符合要求的数据
     * @param successIdList
     */
    void setRhoCompanyException(@Param("successIdList") Set<String> successIdList);

}

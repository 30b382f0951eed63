/*
 * Declares company queries on a mapper whose base entity is WandaPullDataLog. It holds a
 * start-value page of Company4Wanda and two offset pages filtered by a credit code. It also has an
 * offset page with a matching count for ODPS, plus two single-argument lookups.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.services.wanda.api.entity.company.Company4Wanda;
import cn.belrilia.services.wanda.api.entity.log.WandaPullDataLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 验收分页表
 */
@Repository
public interface WandaCompanyMapper extends BaseMapper<WandaPullDataLog> {

    /**
     * 查询最小值
     * @return
     */
    String getMinValue();

    /**
     * Unlike the other page queries, this returns Company4Wanda instead of Company.
     */
    List<Company4Wanda> pageCompanyData(@Param("startValue") String startValue);

    /**
     * start and size are passed straight to the SQL as an offset and a row limit. For example,
     * start 0 and size 1000 covers the first 1000 rows.
     */
    List<Company> listPage(@Param("unifiedSocialCc") String unifiedSocialCc, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * This has the same arguments and names as listPage but runs a separate statement.
     */
    List<Company> indexListPage(@Param("unifiedSocialCc") String unifiedSocialCc, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * The return type is Integer, so a query that yields no row returns null rather than failing.
     */
    Integer indexCount();

    /**
     * This pairs with count4Odps, whose total lets a caller work out how many start/size pages to
     * fetch.
     */
    List<Company> list4Odps(@Param("start") Integer start,@Param("size") Integer size);

    /**
     * 推送ODPS的个数
     * @return
     */
    int count4Odps();

    List<Company> listCompany(String unifiedSocialCc);

    List<Company> getSpecificCompanyList(String idNewSc);

}

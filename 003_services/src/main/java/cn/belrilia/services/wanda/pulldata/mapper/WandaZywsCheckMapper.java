/*
 * A MyBatis-Plus mapper for WandaZywsCheck with extra statements over related data: a max-date
 * lookup, existing Company rows for a String list, batch insert and insert-or-update of check
 * source rows from WandaZywsCheck lists, and logical deletion by String IDs. It also has a
 * source-list query by example object and three statements that clean, insert and find repeated
 * company name records by Long company ID lists.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckSource;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 万达集团所有权方下达的检查数据表 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsCheckMapper extends BaseMapper<WandaZywsCheck> {
    Date getMaxBizDate();

    List<Company> getExistsCompany(@Param("list") List<String> list);

    Integer insertBatchCheckSource(@Param("entities") List<WandaZywsCheck> wandaZywsCheckList);

    Integer insertOrUpdateBatchCheckSource(@Param("entities") List<WandaZywsCheck> wandaZywsCheckList);

    Integer deleteLogicWandaZywsCheckSource(@Param("idList") List<String> deleteIds);

    List<WandaZywsCheckSource> getListWandaCheckSource(WandaZywsCheckSource wandaZywsCheckSource);

    Date getRiskExposeEvaluateMaxTime();

    void cleanCompanyNameRecord(@Param("cidList") List<Long> cidList, @Param("tempIdList") List<Long> tempIdList);

    void insertCompanyNameRecord(@Param("cidList") List<Long> cidList, @Param("type") Integer type);

    List<Long> selectRepeatCompanyNameRecord(@Param("cidList") List<Long> cidList);
}

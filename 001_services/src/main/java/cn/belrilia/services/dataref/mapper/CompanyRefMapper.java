/*
 * Declares MyBatis queries for company summary records on top of MyBatis-Plus base CRUD for the
 * entity. Methods return entity rows, aggregate rows mapped to small per-topic DTOs, or loose
 * column maps for grades, and one of them bulk inserts a list.
 */
package cn.belrilia.services.dataref.mapper;

import cn.belrilia.services.dataref.entity.CompanyRef;
import cn.belrilia.services.dataref.mapper.dto.CollectCertifi;
import cn.belrilia.services.dataref.mapper.dto.CollectCheck;
import cn.belrilia.services.dataref.mapper.dto.CollectDeclare;
import cn.belrilia.services.dataref.mapper.dto.CollectReport;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 企业数据汇总 Mapper 接口
 * </p>
 *
 */
public interface CompanyRefMapper extends BaseMapper<CompanyRef> {

    /**
     * Both date bounds are bound as text parameters named startDate and endDate.
     */
    List<CompanyRef> pageCompanyRef(@Param("startDate") String startDate, @Param("endDate") String endDate);

    List<CompanyRef> collectCompanyRef();

    List<CompanyRef> collectCompanyRef2();

    List<CollectCertifi> collectCertifi();

    List<CollectCheck> collectCheck();

    List<CollectReport> collectReport();

    List<CollectDeclare> collectDeclare();

    List<Map<String, Object>> collectGrade();

    /**
     * The whole list is exposed to the statement under the name companyRefs.
     */
    void insertcompanyRef(@Param("companyRefs") List<CompanyRef> companyRefs);
}

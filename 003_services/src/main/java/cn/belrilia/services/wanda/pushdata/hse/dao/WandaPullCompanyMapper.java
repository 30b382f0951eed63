/*
 * Declares one query that collects WandaPullCompany rows, on top of MyBatis-Plus generic CRUD for
 * that entity.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.company.WandaPullCompany;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface WandaPullCompanyMapper extends BaseMapper<WandaPullCompany> {

    /**
     * It takes no arguments, so every call runs the same query.
     */
    List<WandaPullCompany> collectCompanyData();

}

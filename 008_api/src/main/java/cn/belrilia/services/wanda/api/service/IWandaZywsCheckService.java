/*
 * Declares the service contract for WandaZywsCheck records on MyBatis-Plus IService. It covers a
 * latest business date lookup, batch insert and update, a string-keyed map lookup with a verify
 * step, removal by organisation and department, and handling of WandaZywsCheckSource records built
 * from check lists. It also declares a conversion map and a company name update keyed by a unified
 * social credit code.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckSource;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IWandaZywsCheckService extends IService<WandaZywsCheck> {
    Date getMaxBizDate();

    int batchInsert(List<WandaZywsCheck> wandaZywsCheckList);

    Map<String, WandaZywsCheck> getDataMap(List<String> uccList);

    void batchUpdate(List<WandaZywsCheck> wandaZywsCheckList);

    /**
     * Unlike the factors service version, this verify step takes only the map and no message
     * string.
     */
    Map<String, WandaZywsCheck> verifyData(Map<String, WandaZywsCheck> dataMap);

    Integer removeByColumn(List<String> orgIds, String bizDeptNo, Boolean isMaster);

    /**
     * Takes WandaZywsCheck records, while the two lookups below return WandaZywsCheckSource
     * records.
     */
    void insertCheckSourceList(List<WandaZywsCheck> checkList);

    List<WandaZywsCheckSource> getListWandaCheckSource(WandaZywsCheckSource checkSource);

    /**
     * Returns a PageHelper PageInfo, with paging and sorting input carried by the JqGridParam and
     * filter values by the example record.
     */
    PageInfo<WandaZywsCheckSource> pageWandaCheckSource(JqGridParam jqGridParam, WandaZywsCheckSource checkSource);

    /**
     * Declares the checked UnsupportedEncodingException, so every caller must catch or rethrow it.
     */
    Map<String, Object> getWandaCheckConvertMap() throws UnsupportedEncodingException;

    void updateCompanyNameRecord(String unifiedSocialCc);
}

/*
 * Declares the service contract for WandaZywsCheckFactors records on MyBatis-Plus IService, with
 * the Spring @Service annotation on the interface itself. Records can be fetched as a map keyed by
 * string, passed through a verify step that keeps that map shape, inserted for a given month and
 * year, and removed by organisation ids and department number.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface IWandaZywsCheckFactorsService extends IService<WandaZywsCheckFactors> {
    Map<String, WandaZywsCheckFactors> getDataMap(List<String> uccList);

    /**
     * Takes two lists of the same entity type, the second named as save targets, plus the month
     * and year as separate Integers.
     */
    void inertFactorsInfo(List<WandaZywsCheckFactors> wandaZywsCheckFactorsesList, List<WandaZywsCheckFactors> saveTargetList, Integer month, Integer year);

    Date getMaxBizDate(Integer year);

    /**
     * Accepts and returns the same map type that getDataMap produces, together with a message
     * string.
     */
    Map<String, WandaZywsCheckFactors> verifyData(Map<String, WandaZywsCheckFactors> dataMap, String msg);

    Integer removeByColumn(List<String> orgIds, String bizDeptNo, Boolean isMaster);

    /**
     * Uses the same parameters as removeByColumn but returns no count.
     */
    void removeFactorAndTargetByColumn(List<String> orgIds, String bizDeptNo, Boolean isMaster);
}

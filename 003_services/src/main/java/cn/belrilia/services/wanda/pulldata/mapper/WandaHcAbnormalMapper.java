/*
 * Mapper for WandaHcAbnormal on HSEMapper whose statements also return WandaHealthCard and Company
 * rows, write WandaHealthCardErrorCom rows and record exports. Reads over a period bind the two
 * dates as start and end. Batch writes take whole lists bound as list.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.health.param.WandaErrorSearchParam;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormal;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormalByWeek;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.entity.WandaHealthCardErrorCom;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaHcAbnormalMapper extends HSEMapper<WandaHcAbnormal> {
    Date getAbnormalMaxLoadTime();

    List<WandaHcAbnormal> listPage(@Param("param") WandaErrorSearchParam param);

    /**
     * 获取两个周期之间的数据
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @return {@link List<WandaHealthCard>}
     */
    List<WandaHealthCard> selectErrorData(@Param("start") Date startTime, @Param("end") Date endTime);

    void delErrorCom();

    void inserErrorCom();

    /**
     * The Java list is bound as creditCodes, so the statement never sees the name list.
     */
    List<Company> getCompaniesByCreditCodes(@Param("creditCodes") List<String> list);

    List<Company> getCompaniesByNames(@Param("companyNames") List<String> companyNames);

    void insertErrorCompanyBatch(@Param("list") List<WandaHealthCardErrorCom> list);

    List<Long> checkExistingIds(@Param("list") List<Long> reportIds);

    void batchInsertOnly(@Param("list") List<WandaHealthCard> entities);

    void batchUpdateOnly(@Param("list") List<WandaHealthCard> entities);

    /**
     * Same start and end binding as selectErrorData, but the rows come back as WandaHcAbnormal.
     */
    List<WandaHcAbnormal> getAbnormalData(@Param("start") Date startTime, @Param("end") Date endTime);

    /**
     * Single Date; null when the statement yields no value.
     */
    Date getLastExportTime();

    /**
     * Binds userId, date and batchWeek by name; batchWeek is an Integer, so null can be passed.
     */
    void addExportLog(@Param("userId") Long userId, @Param("date") Date date, @Param("batchWeek") Integer batchWeek);

    List<WandaHcAbnormalByWeek> failListDataByWeek(WandaErrorSearchParam searchParam);
}

/*
 * Declares the database operations on IRS market entity rows beyond MyBatis-Plus BaseMapper CRUD:
 * normal and temporary bulk inserts, deletion by unified social credit code, lookups by code
 * lists, auto-confirmation of company change records, longitude and latitude upkeep, and
 * closed-company lookups. IrsMarketEntitiesServiceImpl calls these through baseMapper, mostly
 * after guarding against null or empty input. Each @Param name is the name the matching SQL
 * statement uses for that argument.
 */
package cn.belrilia.services.irs.mapper;

import cn.belrilia.modules.health.supervise.entity.companyChange.CompanyChangeInfoDetail;
import cn.belrilia.services.wanda.api.entity.irs.IrsMarketEntities;
import cn.belrilia.services.wanda.api.model.MarketEntityModel;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 基本信息表 Mapper 接口
 * </p>
 */
public interface IrsMarketEntitiesMapper extends BaseMapper<IrsMarketEntities> {

    void insertListTemp(@Param("dataList") List<IrsMarketEntities> dataList);

    void insertList(@Param("dataList") List<IrsMarketEntities> dataList);

    void removeByUnifiedSocialCcList(@Param("unifiedSocialCcList") List<String> unifiedSocialCcList);

    /**
     * IrsMarketEntitiesServiceImpl fills exactly one of the two arguments and passes null for the
     * other.
     */
    List<MarketEntityModel> queryUpdateCompanyBusinessStateList(@Param("unifiedSocialCc") String unifiedSocialCc, @Param("uccList") List<String> uccList);

    List<IrsMarketEntities> queryListByUnifiedSocialCc(String unifiedSocialCc);

    List<CompanyChangeInfoDetail> getDetailListByCidList(@Param("cidList") List<Long> cidList);

    List<Long> getNeedToCompleteChangIdList(@Param("changeIdList") List<Long> changeIdList);

    void autoConfirmChangeStatusByIdList(@Param("changeIdList") List<Long> changeIdList);

    void autoConfirmDetailStatusByIdList(@Param("detailIdList") List<Long> detailIdList);

    List<IrsMarketEntities> getIrsCompanyInfoByUccList(@Param("uccList") List<String> uccList);

    void removeChangeEnterprise(@Param("cidList") List<Long> cidList, @Param("stopType") Integer stopType);

    void initCompanyLngLat(@Param("cid") Long cid);

    Date getLastCompanyLngLatChangeInfo(@Param("cid") Long cid);

    void updateLngLat(@Param("cid") Long cid, @Param("lng") String lng, @Param("lat") String lat);

    void updateCompanyLngLat(@Param("cid") Long cid, @Param("lng") String lng, @Param("lat") String lat);

    List<String> getIrsCloseCompanyUccList(@Param("uccList") List<String> uccList);

    List<IrsMarketEntities> listOldRegstate(@Param("uccList") ArrayList<String> uccList);
}

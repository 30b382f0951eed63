/*
 * Mapper for WandaHealthCard on HSEMapper whose statements also return dictionary values and staff
 * check info and delete from related tables. getMaxBusiTime carries inline SQL through @Select.
 * Every other method binds to the MyBatis statement of its own name, with list and set arguments
 * exposed under their @Param names.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalStaffCheckInfo;
import cn.belrilia.modules.health.param.WandaSearchParam;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface WandaHealthCardMapper extends HSEMapper<WandaHealthCard> {
    Date getMaxLoadTime();

    List<WandaHealthCard> getWandaHealthCardList(@Param("idcardCode") String idcardCode);

    /**
     * One row or null; more than one matching row makes MyBatis throw TooManyResultsException.
     */
    WandaHealthCard getWandaHealthCard(@Param("healthCardId") Long healthCardId);

    /**
     * 根据字典的名称获取到字典的编码-字典的值
     *
     * @param typeName 名
     * @return {@link List}<{@link WandaDictValue}>
     */
    List<WandaDictValue> getDictValue(@Param("typeName") String typeName);

    String getContactHazardCodes(@Param("codeList") List<String> codeList);

    String getAreaCodeToValueTable(@Param("areaCode") String areaCode);

    /**
     * With an int return, a delete statement yields the number of rows removed for the ids bound
     * as idSet.
     */
    int deleteBatch(@Param("idSet") Set<String> idSet);

    int insertOrUpdate(@Param("item") WandaHealthCard wandaHealthCard);

    WandaHealthCard testParamSelect(@Param("param") WandaHealthCard param);

    List<WandaHealthCard> listPage(@Param("param") WandaSearchParam param);

    /**
     * Takes the same WandaSearchParam under the same name, param, as listPage, so both statements
     * can read identical filter fields. Integer, so it may come back null.
     */
    Integer listCount(@Param("param") WandaSearchParam param);

    List<WandaHealthCard> getReason(@Param("sourceIdList") List<String> sourceIdList);

    // 查询到物理表的主键id
    List<Long> queryCheckIdByWandaSourceId(@Param("wandaSourceIdList") List<String> wandaSourceIdList);

    // 根据id查询到员工信息
    List<PhcPhysicalStaffCheckInfo> queryStaffCheckInfoByCheckId(@Param("checkIdList") List<Long> checkIdList);

    /**
     * The id list and a nullable Byte are bound separately, as wandaSourceIdList and isConverted.
     */
    void resetWandaHealthCard(@Param("wandaSourceIdList") List<String> wandaSourceIdList, @Param("isConverted") Byte isConverted);


    /***------------------------体检主表---------------------------*/
    void delCheck(@Param("checkIdList") List<Long> checkIdList);

    /****------------------------员工信息----------------------------**/
    void delStaffCheckInfo(@Param("staffCheckIdList") List<Long> staffCheckIdList);

    // 根据主体id和身份证号码查询需要删除的员工
    List<PhcPhysicalStaffCheckInfo> queryNeedDelStaff(@Param("cidList") List<Long> cidList,
                                                      @Param("idCardList") List<String> idCardList);

    void delStaffBasic(@Param("delStaffIdList") List<Long> delStaffIdList);
    /****---------------------危害因素------------------**/

    void delRisk(@Param("wandaSourceIdList") List<String> wandaSourceIdList, @Param("cidList") List<Long> cidList);

    /**
     * Same two bindings as delRisk, wandaSourceIdList and cidList, so both statements receive
     * identical inputs.
     */
    void delRiskSource(@Param("wandaSourceIdList") List<String> wandaSourceIdList, @Param("cidList") List<Long> cidList);

    void copyRepeatedData(@Param("cardIdList") List<String> cardIdList);

    /**
     * The Java list collect is bound as delLog.
     */
    void insertBatchLog(@Param("delLog") List<PhcPhysicalStaffCheckInfo> collect);

    void delStaffInfo(@Param("delStaffIdList") List<Long> delStaffIdList);

    /**
     * Inline SQL: MAX returns one value, the largest update_date among rows with is_valid = 1 and
     * data_source = 1. For example, two matching rows with different update_date values give the
     * later one. With no matching row, MAX yields NULL, which reaches the caller as a null Date.
     */
    @Select("select  max(update_date) from phc_physical_check_v3221 where is_valid =1 and data_source =1")
    Date getMaxBusiTime();

    List<String> selectExistingCardIds(@Param("sourceIds") List<String> sourceIds);

    /**
     * The two sets are bound separately, as creditCodeSet and idCardSet.
     */
    List<WandaHealthCard> getByCreditCodeIdCard(@Param("creditCodeSet") Set<String> creditCodeSet,
                                                @Param("idCardSet") Set<String> idCardSet);

    List<String> selectExistingSourceIds(@Param("sourceIds") List<String> sourceIds);

    /**
     * For an insert statement the int is the inserted row count; the entity is exposed as item.
     */
    int insertOnly(@Param("item") WandaHealthCard wandaHealthCard);
}

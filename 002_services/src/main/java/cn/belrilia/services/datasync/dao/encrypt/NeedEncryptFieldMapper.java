/*
 * Declares the MyBatis mapper for the NeedEncryptField entity. It adds to the HSEMapper operations
 * a set of queries, counts, temp-table, batch and flag statements, which MyBatis binds to these
 * methods by name. Most methods take a single NeedEncryptFieldParam bound as "param", so their
 * statements read its properties under that name. batchInsertToTempTable also binds its list as
 * "dtoList".
 */
package cn.belrilia.services.datasync.dao.encrypt;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.services.datasync.pojo.entity.NeedEncryptField;
import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;
import cn.belrilia.services.datasync.pojo.model.UpdateEncryptFieldDto;
import cn.belrilia.services.datasync.pojo.vo.NeedEncryptFieldVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 查询表需要加密的字段 DAO
 *
 */
@Mapper
public interface NeedEncryptFieldMapper extends HSEMapper<NeedEncryptField> {


    /**
     * 获取需要es加密字段信息
     *
     * @param needEncryptField 入参
     * @return
     */
    List<NeedEncryptFieldVo> getNeedEsEncryptFieldList(@Param("param") NeedEncryptFieldParam needEncryptField);


    /**
     * 获取业务加密字段信息
     *
     * @param needEncryptField 入参
     * @return
     */
    List<NeedEncryptFieldVo> getNeedBusinessEncryptFieldList(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 获取需要业务解密字段信息
     *
     * @param needEncryptField 入参
     * @return
     */
    List<NeedEncryptFieldVo> getNeedBusinessDecryptFieldList(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 全表条数
     *
     * @param needEncryptField
     * @return
     */
    Long count(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 临时表全表条数
     *
     * @param needEncryptField
     * @return
     */
    Long countTemp(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 创建临时加密表
     *
     * @param needEncryptField
     */
    void createTempEncryptTable(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 删除临时加密表
     *
     * @param needEncryptField
     */
    void dropTempEncryptTable(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 批量查询
     *
     * @param needEncryptField
     * @return
     */
    List<NeedEncryptFieldVo> batchSelectColumnValueList(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 批量插入临时表
     *
     * @param updateEncryptFieldDtoList
     */
    void batchInsertToTempTable(@Param("dtoList") List<UpdateEncryptFieldDto> updateEncryptFieldDtoList,
                                @Param("param") NeedEncryptFieldParam needEncryptField);


    /**
     * 批量更新
     *
     * @param needEncryptField
     * @return
     */
    int batchUpdateFromTempTable(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 标记加密
     *
     * @param needEncryptField
     */
    void putFlag(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * 设置布尔标记值
     *
     * @param ids  ids
     * @param i    标记类型
     * @param flag 标记值
     */
    void setBooleanFlagValue(@Param("ids") String ids, @Param("i") Integer i, @Param("b") Boolean flag);

    ////////////////////////////////新的操作方法//////////////////////

    List<Long> selectAllPkValuesFromTempTable(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * Returns primary-key values typed as Long, so the selected column must convert to a number; a
     * query with no rows gives an empty list.
     */
    List<Long> selectBatchPkValuesFromTempTable(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * Because this returns a single object, MyBatis gives null when no row matches and throws
     * TooManyResultsException when more than one does.
     */
    NeedEncryptFieldVo selectNextPkFromTempTable(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * The int result is the affected-row count reported by the JDBC driver.
     */
    int batchUpdateFromTempTableByPkValues(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * Has the same signature as batchUpdateFromTempTableByPkValues, so each is told apart only by
     * its name and bound statement.
     */
    int batchUpdateFromTempTableByPkValuesNew(@Param("param") NeedEncryptFieldParam needEncryptField);

    /**
     * Takes no parameter, so its statement uses no bindings; no rows give an empty list.
     */
    List<Long> getHgCidList();

    /**
     * lastCid is bound as "cid" and may be null, while size is a primitive int and cannot be.
     */
    List<Company> testGetCompanyList(@Param("cid") Long lastCid, @Param("size") int size);
}

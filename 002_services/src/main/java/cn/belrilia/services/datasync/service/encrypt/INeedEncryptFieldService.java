/*
 * Declares the data-access operations behind column conversion. These cover listing the fields
 * that need es encryption, business encryption or business decryption, counting matching rows, and
 * moving converted values through a temporary table in batches.
 */
package cn.belrilia.services.datasync.service.encrypt;

import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;
import cn.belrilia.services.datasync.pojo.model.UpdateEncryptFieldDto;
import cn.belrilia.services.datasync.pojo.vo.NeedEncryptFieldVo;

import java.util.List;

public interface INeedEncryptFieldService {

    List<NeedEncryptFieldVo> getNeedEsEncryptFieldList(NeedEncryptFieldParam param);

    List<NeedEncryptFieldVo> getNeedBusinessEncryptFieldList(NeedEncryptFieldParam param);

    List<NeedEncryptFieldVo> getNeedBusinessDecryptFieldList(NeedEncryptFieldParam param);

    Long count(NeedEncryptFieldParam param);

    Long countTemp(NeedEncryptFieldParam param);

    void createTempEncryptTable(NeedEncryptFieldParam param);

    void dropTempEncryptTable(NeedEncryptFieldParam param);

    List<NeedEncryptFieldVo> batchSelectColumnValueList(NeedEncryptFieldParam param);

    /**
     * Each UpdateEncryptFieldDto in the list is staged into the temporary table described by
     * param.
     */
    void batchInsertToTempTable(List<UpdateEncryptFieldDto> updateDtoList, NeedEncryptFieldParam param);

    int batchUpdateFromTempTable(NeedEncryptFieldParam param);

    void putFlag(NeedEncryptFieldParam param);

    /**
     * The signature matches ICryptoService.setBooleanFlagValue and takes an Integer id, not the
     * Long id carried by NeedEncryptFieldVo.
     */
    void setBooleanFlagValue(String columnName, Integer id, Boolean value);

    int batchUpdateFromTempTableByPkValues(NeedEncryptFieldParam param);

    /**
     * 获取 cid 集合
     */
    List<Long> getHgCidList();
}

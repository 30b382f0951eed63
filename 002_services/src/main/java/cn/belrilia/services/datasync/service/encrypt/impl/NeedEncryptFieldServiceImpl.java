/*
 * Exposes the encryption-field mapper as a Dubbo service with one-to-one pass-through: each method
 * forwards its arguments unchanged to the NeedEncryptFieldMapper method of the same name and
 * returns that result as is. The class holds no state of its own beyond the injected mapper, so
 * all query, counting, temp-table and flag logic lives in the mapper's SQL.
 */
package cn.belrilia.services.datasync.service.encrypt.impl;

import cn.belrilia.services.datasync.dao.encrypt.NeedEncryptFieldMapper;
import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;
import cn.belrilia.services.datasync.pojo.model.UpdateEncryptFieldDto;
import cn.belrilia.services.datasync.pojo.vo.NeedEncryptFieldVo;
import cn.belrilia.services.datasync.service.encrypt.INeedEncryptFieldService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@DubboService
public class NeedEncryptFieldServiceImpl implements INeedEncryptFieldService {

    /**
     * Only collaborator; every service method is a direct call on this mapper, so changing a
     * signature here means changing the mapper too.
     */
    @Autowired
    private NeedEncryptFieldMapper needEncryptFieldMapper;

    @Override
    public List<NeedEncryptFieldVo> getNeedEsEncryptFieldList(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.getNeedEsEncryptFieldList(param);
    }

    @Override
    public List<NeedEncryptFieldVo> getNeedBusinessEncryptFieldList(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.getNeedBusinessEncryptFieldList(param);
    }

    @Override
    public List<NeedEncryptFieldVo> getNeedBusinessDecryptFieldList(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.getNeedBusinessDecryptFieldList(param);
    }

    @Override
    public Long count(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.count(param);
    }

    @Override
    public Long countTemp(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.countTemp(param);
    }

    @Override
    public void createTempEncryptTable(NeedEncryptFieldParam param) {
        needEncryptFieldMapper.createTempEncryptTable(param);
    }

    @Override
    public void dropTempEncryptTable(NeedEncryptFieldParam param) {
        needEncryptFieldMapper.dropTempEncryptTable(param);
    }

    @Override
    public List<NeedEncryptFieldVo> batchSelectColumnValueList(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.batchSelectColumnValueList(param);
    }

    @Override
    @Transactional
    public void batchInsertToTempTable(List<UpdateEncryptFieldDto> dtoList, NeedEncryptFieldParam param) {
        needEncryptFieldMapper.batchInsertToTempTable(dtoList, param);
    }

    @Override
    @Transactional
    public int batchUpdateFromTempTable(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.batchUpdateFromTempTable(param);
    }

    @Override
    @Transactional
    public void putFlag(NeedEncryptFieldParam param) {
        needEncryptFieldMapper.putFlag(param);
    }

    @Override
    public void setBooleanFlagValue(String tableName, Integer flagValue, Boolean queryValue) {
        needEncryptFieldMapper.setBooleanFlagValue(tableName, flagValue, queryValue);
    }

    @Override
    @Transactional
    public int batchUpdateFromTempTableByPkValues(NeedEncryptFieldParam param) {
        return needEncryptFieldMapper.batchUpdateFromTempTableByPkValues(param);
    }

    @Override
    public List<Long> getHgCidList() {
        return needEncryptFieldMapper.getHgCidList();
    }
}

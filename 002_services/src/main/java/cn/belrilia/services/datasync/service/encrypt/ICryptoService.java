package cn.belrilia.services.datasync.service.encrypt;

import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;

public interface ICryptoService {

    /**
     * Writes a Boolean into the named flag column for one row. The id is an Integer here, while
     * NeedEncryptFieldVo ids are Long.
     */
    void setBooleanFlagValue(String columnName, Integer id, Boolean value);

    /**
     * 加密字段值
     */
    String encryptData(String plainText);

    /**
     * 解密字段值
     */
    String decryptData(String encryptedText);

    /**
     * 转换 es 数据
     *
     * @param tableName 表名
     */
    void esConvert(String tableName);

    /**
     * 业务库的字段经过加密后放入 es 库中
     *
     * @param param 查询参数配置
     */
    void encryptToEs(NeedEncryptFieldParam param);

    /**
     * 加密业务库的字段
     *
     * @param param 查询参数配置
     */
    void encryptToBusiness(NeedEncryptFieldParam param);

    /**
     * 解密业务库的字段
     *
     * @param param 查询参数配置
     */
    void decryptToBusiness(NeedEncryptFieldParam param);

}

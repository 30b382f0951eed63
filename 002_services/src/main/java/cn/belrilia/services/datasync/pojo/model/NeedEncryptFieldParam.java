/*
 * Carries one encryption task as a query parameter: where the data sits (schema, table, column,
 * primary-key column), how values are encrypted or decrypted (flags, prefix, suffix,
 * upper-casing), and how work is paged (limit, offset, batchSize, lastPkValue, batchPkValues).
 * Lombok's @Data generates the accessors, equals, hashCode and toString. The getters for the three
 * "1" fields are written by hand, so those fields always derive from their full-length
 * counterparts.
 */
package cn.belrilia.services.datasync.pojo.model;

import cn.belrilia.framework.core.utils.StringUtils;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 需要加解密字段查询类
 */
@Data
public class NeedEncryptFieldParam implements Serializable {

    private static final long serialVersionUID = -1651014388075935242L;

    /**
     * 主键
     */
    private Long id;
    /**
     * 主键列名
     */
    private String pk;

    /**
     * 上次执行结束的主键值
     */
    private Long lastPkValue;

    /**
     * 临时前缀
     */
    private String tempPrefix;

    /**
     * 库名
     */
    private String schemaName;
    
    /**
     * 库名(截取前20个字符)
     */
    private String schemaName1;

    /**
     * 表名
     */
    private String tableName;
    
    /**
     * 表名(截取前20个字符)
     */
    private String tableName1;
    
    /**
     * 列名
     */
    private String columnName;
    
    /**
     * 列名(截取前20个字符)
     */
    private String columnName1;

    /**
     * 字段名
     */
    private String fieldName;

    /**
     * 完整的字段名
     */
    private String fullyQualifiedName;

    /**
     * 是否加密
     */
    private Boolean encryptFlag;

    /**
     * 是否解密
     */
    private Boolean decryptFlag;

    /**
     * 是否启用加密
     */
    private Boolean encryptEnable;

    /**
     * Elasticsearch是否需要加密
     */
    private Boolean esEncrypt;

    /**
     * 是否需要大写
     */
    private Boolean needUpper;

    /**
     * 加密前缀
     */
    private String encryptPrefix;
    /**
     * 加密后缀
     */
    private String encryptSuffix;

    /**
     * 备注信息
     */
    private String remark;

    /**
     * 每次业务操作限制条数
     */
    private Integer limit;

    /**
     * 偏移值
     */
    private Integer offset;

    /**
     * 实际每批次限制条数
     */
    private Integer batchSize;

    /**
     * 更新时间
     */
    private LocalDateTime updateDate;

    /**
     * 本批主键值
     */
    private List<Long> batchPkValues;

    private Boolean hg;

    private List<Long> cidList;

    /**
     * Returns the characters of schemaName from index 0 up to 20; a 25-character name gives its
     * first 20. Because Lombok skips generating a getter that is declared, a value passed to
     * setSchemaName1 is stored but never returned here.
     */
    public String getSchemaName1() {
		return StringUtils.substring(schemaName, 0, 20);
	}

	/**
	 * Truncates tableName the same way as getSchemaName1, so setTableName1 has no effect on what
	 * this returns.
	 */
	public String getTableName1() {
		return StringUtils.substring(tableName, 0, 20);
	}

	/**
	 * Truncates columnName to at most its first 20 characters; the columnName1 field itself is
	 * never read.
	 */
	public String getColumnName1() {
		return StringUtils.substring(columnName, 0, 20);
	}
}

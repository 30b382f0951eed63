/*
 * Request form for the supervision-enforcement interface, one table per model. The constructor
 * names the table; setUserInfo must then copy the account fields from the properties before the
 * request is sent. Page and queryCondition are set per call.
 */
package cn.belrilia.services.supervisionexelaw.model;

import cn.belrilia.services.config.property.SupervisionExeLawProperties;

import java.io.Serializable;

import lombok.Data;

/**
 * <p> 监督执法接口请求参数 </p>
 */
@Data
public class SupervisionExeLawParamModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 账号
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 申请编号
     */
    private String applyNo;

    /**
     * 页码, 从1开始
     */
    private Integer page;

    /**
     * 表名称
     */
    private String tableNameEn;

    /**
     * 查询条件
     */
    private String queryCondition;

    /**
     * A declared constructor means the class has no no-argument constructor.
     */
    public SupervisionExeLawParamModel(String tableNameEn) {
        this.tableNameEn = tableNameEn;
    }

    /**
     * 填入接口账号信息
     */
    public void setUserInfo(SupervisionExeLawProperties properties) {
        // Without this call username, password and applyNo stay null.
        this.username = properties.getUsername();
        this.password = properties.getPassword();
        this.applyNo = properties.getApplyNo();
    }
}

/*
 * MyBatis-Plus row of wanda_declare_need_import naming a declaring company by its unified social
 * credit code and name. cid links the row to the company record.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 需要导入的申报企业
 */
@Data
@TableName("wanda_declare_need_import")
public class WandaDeclareNeedImport implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 企业id, empty until the company is imported
     */
    private Long cid;

    /**
     * 统一社会信用代码
     */
    private String unifiedSocialCc;

    /**
     * 企业名称
     */
    private String companyName;
}

package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 企业信息 数据实体类
 *
 */

@Data
@TableName("irs_company_base_info")
public class IrsCompanyBaseInfo implements Serializable {
    /**
     * id
     */
    private Long id;

    /**
     * 业务主体表与司法企业表关联
     */
    private Long cid;

    /**
     * 登记日期
     */
    private String djrq;

    /**
     * 登记序号
     */
    private String djxh;

    /**
     * 登记注册类型
     */
    private String djzclxmc;

    /**
     * 法定代表人身份证件号码
     */
    private String fddbrsfzjhm;

    /**
     * 法定代表人姓名
     */
    private String fddbrxm;

    /**
     * 纳税人名称
     */
    private String nsrmc;

    /**
     * 纳税人识别号（统一社会信用代码）
     */
    private String nsrsbh;

    /**
     * 纳税人状态
     */
    private String nsrzt;

    /**
     * 生产经营地址
     */
    private String scjydz;

    /**
     * 社会信用代码
     */
    private String shxydm;

    /**
     * 税务机关名称
     */
    private String swjgmc;

    /**
     * 注册地址
     */
    private String zcdz;

    /**
     * 组织机构代码
     */
    private String zzjgDm;
    /**
     * 逻辑删除
     */
    private Boolean isValid;

    /**
     * 创建人
     */
    private Long createBy;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 更新人
     */
    private Long updateBy;

    /**
     * 更新时间
     */
    private Date updateDate;
    /**
     * 是否已核对
     */
    private Byte isChecked;

}

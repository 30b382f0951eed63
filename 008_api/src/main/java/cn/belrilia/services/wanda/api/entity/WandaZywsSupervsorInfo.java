/*
 * Holds one supervised organization's record, mapped to the wanda_zyws_supervsor_info table: its
 * identity and source ID, addresses, contacts, and certificate and permit details. All dates are
 * kept as plain strings, so nothing here parses or checks them.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@TableName("wanda_zyws_supervsor_info")
@Data
@Accessors(chain = true)
public class WandaZywsSupervsorInfo extends WandaBaseData implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across builds; changing it makes earlier
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
    * ID
    */
    @Id 
    private Long id;

    /**
    * 客户ID
    */
    private Long cid;

    /**
    * 来源数据ID
    */
    private String sourceId;

    /**
    * 单位名称
    */
    private String supervisedName;

    /**
    * 注册地址
    */
    private String registAddress;

    /**
    * 经营地址
    */
    private String businessAddress;

    /**
    * 所在区域代码
    */
    private String areaCode;

    /**
    * 社会信用代码
    */
    private String unifiedSocialCc;

    /**
    * 经济类型
    */
    private String economicType;

    /**
    * 法定代表人
    */
    private String legalName;

    /**
    * 负责人
    */
    private String manager;

    /**
    * 联系人
    */
    private String contactPerson;

    /**
    * 联系电话
    */
    private String contactPhone;

    /**
    * 机构类别
    */
    private String orgType;

    /**
    * 许可项目
    */
    private String permitProject;

    /**
    * 证书编号
    */
    private String certNo;

    /**
    * 获得证书时间
    */
    private String getCertTime;

    /**
    * 证书有效期自（证书生效日期）
    */
    private String validBeginTime;

    /**
    * 证书有效期至（证书失效日期）
    */
    private String validEndTime;

    /**
    * 发证机构
    */
    private String issueUnit;

    /**
    * 服务范围
    */
    private String serviceScope;

    /**
    * 许可证登记号
    */
    private String permitCertNo;

    /**
    * 机构级别
    */
    private String orgClass;


}

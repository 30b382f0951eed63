/*
 * Holds one registration record of a market entity as a flat bean covering identity codes, names,
 * addresses, business scope and term, registered capital, registration status, signature data and
 * the time the record was synced to the database; it has no logic, so callers fill and read it
 * field by field.
 */
package cn.belrilia.services.wanda.api.entity.irs;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class IrsMarketEntities implements Serializable {

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 核准时间
     */
    private Date apprdate;

    /**
     * 企业类型码
     */
    private String compform;

    /**
     * 住所
     */
    private String dom;

    /**
     * 住所行政区划
     */
    private String domdistrict;

    /**
     * 市场主体名称
     */
    private String entname;

    /**
     * 成立时间
     */
    private Date estdate;

    /**
     * 国民行业分类代码
     */
    private String industryco;

    /**
     * 隶属主体身份代码
     */
    private String lvPripid;

    /**
     * 负责人姓名
     */
    private String name;

    /**
     * 经营期限自
     */
    private String opfrom;

    /**
     * 经营场所
     */
    private String oploc;

    /**
     * 经营范围
     */
    private String opscope;

    /**
     * 经营期限至
     */
    private String opto;

    /**
     * 其他
     */
    private String otherinfo;

    /**
     * 邮政编码
     */
    private String postalcode;

    /**
     * 市场主体身份代码
     */
    private String pripid;

    /**
     * 经营场所行政区划
     */
    private String proloc;

    /**
     * 信息公示路径
     */
    private String puburl;

    /**
     * 企业二维码
     */
    private String qrcode;

    /**
     * 注册资本金额
     */
    private String regcap;

    /**
     * 注册资本币种名称
     */
    private String regcapcur;

    /**
     * 注册号
     */
    private String regno;

    /**
     * 登记机关
     */
    private String regorg;

    /**
     * 登记状态
     */
    private String regstate;

    /**
     * 申报年度
     */
    private String reporttype;

    /**
     * 是否是个转企(1-是,0-否)
     */
    private Integer sfgzq;

    /**
     * 是否是个转企债转股(1-是,0-否)
     */
    private Integer sfgzqzx;

    /**
     * 电子签名证书
     */
    private String signcert;

    /**
     * 电子签名值
     */
    private String signvalue;

    /**
     * 时间戳
     */
    private String tnsvalue;

    /**
     * 统一社会信用代码
     */
    private String uniscid;

    /**
     * 企业所在政区划
     */
    private String yiedistrict;

    /**
     * 同步到数据库的时间
     */
    private Date syncTime;

}

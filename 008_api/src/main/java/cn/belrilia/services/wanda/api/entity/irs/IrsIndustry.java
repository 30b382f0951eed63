/*
 * Holds one enterprise record as it moves between a JSON source and a database table, with no
 * logic of its own. The incoming JSON key "id" is read into sourceId, so the local primary key id
 * and the enterprise link cid are set separately. The fields cover names and codes, region codes,
 * addresses, coordinates, contacts, permit details, sync markers, data-management status and local
 * audit fields. Almost every field is a String, so dates, counts and coordinates arrive and are
 * stored as text without parsing or checks.
 */
package cn.belrilia.services.wanda.api.entity.irs;

import com.alibaba.fastjson2.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class IrsIndustry implements Serializable
{

	/**
	 * 本地主键id
	 */
	private Long id;

	/**
	 * 企业的记录id
	 */
	private Long cid;

	/**
	 * 源数据id
	 */
	@JSONField(name = "id")
	private String sourceId;
	/**
	 * 企业唯一标识码
	 */
	private String qybm;

	/**
	 * 企业名称
	 */
	private String qymc;

	/**
	 * 企业曾用名
	 */
	private String cym;

	/**
	 * 社会服务/信用代码
	 */
	private String shfwm;

	/**
	 * 组织机构/信用代码
	 */
	private String zzjgdm;

	/**
	 * 企业类别
	 */
	private String qylb;

	/**
	 * 注册类型编码
	 */
	private String zclxdm;
	/**
	 * 企业规模分类
	 */
	private String qygmdm;
	/**
	 * 省下辖区划代码
	 */
	private String xzqhdmsheng;
	/**
	 * 市下辖区划代码
	 */
	private String xzqhdmshi;
	/**
	 * 县下辖区划代码
	 */
	private String xzqhdmxian;
	/**
	 * 企业信息地址乡镇
	 */
	private String qyxxdzxz;
	/**
	 * 企业信息地址
	 */
	private String qyxxdz;
	/**
	 * 企业邮政编码
	 */
	private String qyyzbm;
	/**
	 * 企业中心经度度
	 */
	private String qyzxjddu;
	/**
	 * 企业中心经度分
	 */
	private String qyzxjdfen;
	/**
	 * 企业中心经度秒
	 */
	private String qyzxjdmiao;
	/**
	 * 企业中心纬度度
	 */
	private String qyzxwddu;
	/**
	 * 企业中心纬度分
	 */
	private String qyzxwdfen;
	/**
	 * 企业中心纬度秒
	 */
	private String qyzxwdmiao;
	/**
	 * 环保联系人姓名
	 */
	private String hblxrxm;
	/**
	 * 环保联系人电话
	 */
	private String hblxrdh;
	/**
	 * 环保联系人手机号
	 */
	private String hblxrsjh;
	/**
	 * 环保联系人电子邮箱
	 */
	private String hblxrdzyx;
	/**
	 * 环保联系人传真
	 */
	private String hblxrcz;
	/**
	 * 地理位置
	 */
	private String dwpmsytcfwz;
	/**
	 * 企业位置
	 */
	private String qywz;
	/**
	 * 法人代表姓名
	 */
	private String frdbxm;
	/**
	 * 企业类型
	 */
	private String qylx;
	/**
	 * 隶属
	 */
	private String ly;
	/**
	 * 行业
	 */
	private String hy;
	/**
	 * 能源
	 */
	private String nsbd;
	/**
	 * 水系/区
	 */
	private String sxkq;
	/**
	 * 流经区
	 */
	private String lkq;
	/**
	 * 隶属集团
	 */
	private String ssjt;
	/**
	 * 自定义属性
	 */
	private String zdysx;
	/**
	 * 污染源类别
	 */
	private String wrylb;
	/**
	 * 监测计划审核单位
	 */
	private String jctcny;
	/**
	 * 排污许可证编号
	 */
	private String pwxkzbh;
	/**
	 * 排污许可证发证日期
	 */
	private String pwxkzfzrq;
	/**
	 * This group of kzjb fields has no doc comment or annotation, so it maps by the framework's
	 * default naming. It keeps String values exactly as received.
	 */
	private String kzjbfq;
	private String kzjbfs;
	private String kzjbzjs;
	private String kzjbwf;
	private String kzjbxq;
	/**
	 * 是否挂靠提供人员管理
	 */
	private String sfgt;
	/**
	 * 挂靠原因
	 */
	private String gtyy;
	/**
	 * 挂靠开始时间
	 */
	private String gtqssj;
	/**
	 * 挂靠结束时间
	 */
	private String gtjssj;
	/**
	 * 行业类别
	 */
	private String hylb;
	/**
	 * 行业类别2
	 */
	private String hylb2;
	/**
	 * 行业类别3
	 */
	private String hylb3;
	/**
	 * 行业类别4
	 */
	private String hylb4;
	/**
	 * 年度
	 */
	private String nd;
	/**
	 * zdhyb has no annotation, so like its neighbours it takes the default column mapping.
	 */
	private String zdhyb;
	/**
	 * 污水处理厂类别
	 */
	private String wsclclb;
	/**
	 * 台帐登录号
	 */
	private String tbdlh;
	/**
	 * 密码
	 */
	private String pwd;
	/**
	 * 审核登录号
	 */
	private String shdlh;
	/**
	 * 状态
	 */
	private String zt;
	/**
	 * 级别
	 */
	private String jb;
	/**
	 * 同步标志
	 */
	@TableField("_sync_iud")
	private Integer SyncIud;
	/**
	 * 同步时间
	 */
	@TableField("_sync_time")
	private String SyncTime;
	/**
	 * 同步操作人
	 */
	@TableField("_sync_procode")
	private String SyncProcode;

	/**
	 * Fields from here down have no annotations. Several repeat an earlier field's name with a
	 * suffix 2, 3 or 5, such as xzqhdmsheng2 beside xzqhdmsheng. Each suffixed field is stored on
	 * its own, and nothing here keeps it in step with its base field.
	 */
	private String kzjbwsclc;
	private String qyzcdz;
	private String xzqhdmsheng2;
	private String xzqhdmsheng3;
	private String xzqhdmshi2;
	private String xzqhdmshi3;
	private String xzqhdmxian2;
	private String xzqhdmxian3;
	private String qyxxdzxz2;
	private String qyxxdzxz3;
	private String qyxxdz2;
	private String qyxxdz3;
	private String qyyzbm2;
	private String qyyzbm3;
	/**
	 * As with the base coordinates above, each suffixed longitude and latitude is split into
	 * separate degree, minute and second strings. No conversion to a decimal value happens in this
	 * class.
	 */
	private String qyzxjddu2;
	private String qyzxjddu3;
	private String qyzxjdfen2;
	private String qyzxjdfen3;
	private String qyzxjdmiao2;
	private String qyzxjdmiao3;
	private String qyzxwddu2;
	private String qyzxwddu3;
	private String qyzxwdfen2;
	private String qyzxwdfen3;
	private String qyzxwdmiao2;
	private String qyzxwdmiao3;
	private String qyzcdzsheng;
	private String qyzcdzshi;
	private String qyzcdzxian;
	private String qyzcdzxz;
	private String qyzcdzbm;
	private String enterid;
	private String wtqy;
	private String sfsh;
	private String xkznum;
	private String gljb;
	private String sfeey;
	private String sfbj;
	private String sfgl;
	private String glid;
	private String jcjg;
	private String yyjg;
	private String xkxtid;
	private String itemtype;
	private String noticetype;
	/**
	 * createtime is a String from the source data and is separate from the Date field createDate
	 * below. Both can be present and may differ.
	 */
	private String createtime;
	private String sfgx;
	private String jcdsl;
	private String jcxmsl;
	private String xkzgljb;
	private String fasftgsh;
	private String sftbsj;
	private String istype;
	private String mllb;
	private String xzqhdmsheng5;
	private String xzqhdmshi5;
	private String xzqhdmxian5;
	private String devphone;
	private String devtelephone;
	private String engineeers;
	private String isvoc;
	private String sfzdqy;
	private String sfjdxjcqy;
	private Integer syncFlag;
	private String fzrq;
	private String bwbh;
	private String ywxtbh;
	private String wrybm;
	private String tyshxydm;
	private String yyzzzch;
	private String swdjh;
	/**
	 * The sjgl fields are all Strings, including sjglShsj and sjglGxsjc. No format is enforced on
	 * them.
	 */
	private String sjglSjly;
	private String sjglGxsjc;
	private String sjglSjbbh;
	private String sjglZt;
	private String sjglJhzt;
	private String sjglShzt;
	private String sjglShr;
	private String sjglShsj;
	private String sjglBqzt;
	private String sjglGlzt;
	private String sjglYwryglfs;
	private String wryglShzt;
	private String wryglZt;
	private String wryglZwryxh;
	private String wryglWryxh;
	private String wryglVersion;
	private String mbbh;

	private String recorderid;

	private String sjly;
	/**
	 * entercode is a plain String with default mapping, and nothing here links it to enterid or
	 * qybm.
	 */
	private String entercode;

	/**
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 创建人
	 */
	private Long createBy;
	/**
	 * 更新时间
	 */
	private Date updateDate;
	/**
	 * 修改人
	 */
	private Long updateBy;

	/**
	 * 是否有效
	 */
	private Boolean isValid;
}

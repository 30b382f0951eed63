/*
 * Plain data holder that MyBatis-Plus maps to a database row: every field is a nullable String or
 * boxed type, and Lombok's @Data generates the accessors, equals, hashCode and toString. Only
 * three fields name their column explicitly, and all others rely on MyBatis-Plus's default mapping
 * from field name to column. The class has no behaviour of its own, so callers fill and read it
 * only through the generated setters and getters.
 */
package cn.belrilia.services.wanda.api.entity.irs;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * equals and hashCode cover every field, including the audit fields at the end, so two instances
 * with the same id but different timestamps compare unequal.
 */
@Data
public class IrsIndustryModel implements Serializable {
    private String id;
    private String qybm;
    private String qymc;
    private String cym;
    private String shfwm;
    private String zzjgdm;
    private String qylb;
    private String zclxdm;
    private String qygmdm;
    private String xzqhdmsheng;
    private String xzqhdmshi;
    private String xzqhdmxian;
    private String qyxxdzxz;
    private String qyxxdz;
    private String qyyzbm;
    private String qyzxjddu;
    private String qyzxjdfen;
    private String qyzxjdmiao;
    private String qyzxwddu;
    private String qyzxwdfen;
    private String qyzxwdmiao;
    private String hblxrxm;
    private String hblxrdh;
    private String hblxrsjh;
    private String hblxrdzyx;
    private String hblxrcz;
    private String dwpmsytcfwz;
    private String qywz;
    private String frdbxm;
    private String qylx;
    private String ly;
    private String hy;
    private String nsbd;
    private String sxkq;
    private String lkq;
    private String ssjt;
    private String zdysx;
    private String wrylb;
    private String jctcny;
    private String pwxkzbh;
    private String pwxkzfzrq;
    private String kzjbfq;
    private String kzjbfs;
    private String kzjbzjs;
    private String kzjbwf;
    private String kzjbxq;
    private String sfgt;
    private String gtyy;
    private String gtqssj;
    private String gtjssj;
    private String hylb;
    private String hylb2;
    private String hylb3;
    private String hylb4;
    private String nd;
    private String zdhyb;
    private String wsclclb;
    private String tbdlh;
    private String pwd;
    private String shdlh;
    private String zt;
    private String jb;
    @TableField("_sync_iud")
    private Integer SyncIud;
    @TableField("_sync_time")
    private String SyncTime;
    @TableField("_sync_procode")
    private String SyncProcode;
    private String kzjbwsclc;
    private String qyzcdz;
    /**
     * Fields suffixed 2 and 3, and later 5, repeat base field names as separate columns; nothing
     * here keeps a copy in step with its unsuffixed field.
     */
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
     * Timestamps come in two forms: createtime and SyncTime are plain strings with no format
     * enforced here, while createDate and updateDate further down are java.util.Date.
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
    /**
     * Being a boxed Integer like SyncIud, an unset value stays null rather than defaulting to
     * zero.
     */
    private Integer syncFlag;
    private String fzrq;
    private String bwbh;
    private String ywxtbh;
    private String wrybm;
    private String tyshxydm;
    private String yyzzzch;
    private String swdjh;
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
    private String entercode;
    private Date createDate;
    private Long createBy;
    private Date updateDate;
    private Long updateBy;
    /**
     * With the wrapper Boolean, Lombok generates getIsValid and setIsValid rather than an
     * is-prefixed getter, and the value can be null as well as true or false.
     */
    private Boolean isValid;

}

package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @Description: WandaZywsPunishInfo
 * @ClassName WandaZywsPunishInfo
 */
//WandaBaseData为基类
@Data
@Accessors(chain = true)
@TableName("wanda_zyws_punish_info")
public class WandaZywsPunishInfo extends WandaBaseData implements Serializable {

    /**
     * Fixed at 1L so instances serialized earlier still deserialize; changing it makes those fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    //父id
    private Long cid;
    //数据源id
    private String sourceId;
    //监管单位名称
    private String supervisedName;
    //监管主体代码
    private String unifiedSocialCc;
    //执法事项类别
    private String professionalType;
    //案件来源
    private String caseFrom;
    //存在违法事实
    private String illegalFact;
    //处罚项目
    private String punishProject;
    //立案时间
    private String registerDate;
    //处罚决定书下达日期
    private String determineDate;
    //处罚决定书送达日期
    private String sendDate;
    //处罚决定书号
    private String punishNo;
    //处罚种类、依据和决定
    private String punishDetermine;
    //处罚依据
    private String punishBase;
    //强制是否已经结案
    private String isEnd;
    //结案情况
    private String endSituation;
    //申请强制执行
    private String isEnfroce;
    //强制执行方式
    private String excuteWay;
    //强制执行结果
    private String excuteResult;
    //实际收缴罚款
    private String actualFine;
    //加处罚款
    private String extraFine;
    //是否有不予处罚决定
    private String isUnpunish;
    //是否出具《违法行为轻微并及时改正决定书》
    private String isMinorViolate;
    //决定结案时间
    private String closeDate;
    //是否依法向有关行政机关提出给予违纪处分处罚的建议
    private String otherDeal;
    //责任人
    private String mainer;
    //提交员
    private String coPerson;
    //上报单位
    private String reportCom;
}

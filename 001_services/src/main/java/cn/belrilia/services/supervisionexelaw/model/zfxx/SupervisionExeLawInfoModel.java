package cn.belrilia.services.supervisionexelaw.model.zfxx;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

// 行政执法
@Accessors(chain = true)
@Data
public class SupervisionExeLawInfoModel implements Serializable {
    /**
     * Fixed serialization version: keeping 1L lets previously serialized instances still
     * deserialize after compatible field changes, with added fields left null. Changing the value
     * makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    // id
    private String id;
    // cid
    private Long cid;
    // 企业名称
    private String compName;
    // 统一社会信用代码
    private String creditCode;
    // 企业经营地址
    private String busAddr;
    // 处罚日期
    private String recordDate;
    // 案由
    private String ay;
    // 立案单位名称
    private String rOrgname;
    // 执法人员1
    private String supervisionPerson1;
    // 执法人员2
    private String supervisionPerson2;
    // 处罚程序
    private String punishimentprocedure;
    // 处罚依据
    private String disciplineSource;
    // 结案日期
    private LocalDateTime closedDate;
    // 处罚结果 - 处罚结果
    private String deside;
    // 实际执行结果
    private String actualPenalty;
    // 处罚结果 -执行结论
    private String closedStatus;
    // 强制执行
    private String result;
    // 处罚结果 -处罚理由
    private String punishmentBasis;
    // 数据创建时间
    private LocalDateTime createTime;
    // 数据更新时间
    private LocalDateTime updateTime;

}

package cn.belrilia.services.dataref.mapper.dto;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *  申报 统计对象
 */
@Data
@ToString
@EqualsAndHashCode
public class CollectReport {

    /**
     * 单位id
     */
    private Long cid;

    /**
     * 用人单位基本情况信息表Id
     */
    private Long riskId;

    /**
     * 该单位在职职工人数
     */
    private Long staffCount;

    /**
     * 用人单位接触职业病危害因素人数
     */
    private Long harmStaffCount;

    /**
     * 是否设置职业卫生管理的专业及人员
     */
    private String occManage;

    /**
     * 在所有接触职业病危害因素中接触人数为10人及以上的岗位数量
     */
    private Long fullTimeNum;

    /**
     * 在所有接触职业病危害因素中接触人数为1-9人的岗位数量
     */
    private Long partTimeNum;

    /**
     * 更新时间
     */
    private Date updateDate;

}

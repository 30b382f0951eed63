package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 安全教育培训类
 */
@Data
public class WandaTrainData extends WandaBaseData implements Serializable {

    /**
     * 字段 -- primary
     */
    private Long id;

    /**
     * 字段 -- 工单ID
     */
    private Long cid;

    /**
     * 字段 -- 培训方式 1  live broadcast, 2  time on demand, 3  Self conducting training,4  offline training
     */
    private Integer trainWay;
    /**
     * 字段 -- 培训地址或者标注课时课件名称
     */
    private String trainAddress;
    /**
     * 字段 -- 培训开课标题
     */
    private String trainName;
    /**
     * 字段 -- The distinguished name code of the training course: 0000000
     */
    private String trainNum;
    /**
     * 字段 -- 线上课培开始时间==线下培训课程日期
     */
    private Date trainDateBegin;
    /**
     * 字段 -- 线上课培结束时间==线下培训课程日期
     */
    private Date trainDateEnd;
    /**
     * 字段 -- Training types 1  Production Safety Management Personnel Qualification Training, 2  Training for Personnel with Special Safety Training Certificate, 3  Operational Safety Training, 4  Legal Situation, 5  Incident Management, 6  Other Training
     */
    private Integer trainType;
    /**
     * 字段 -- Training areas include front-end operation  training, operational safety training, work process  safety, supply chain experiences, products and technology, operation on demand training, job skills and supporting resources, personal growth  resources, technologies and equipment, basic information, emergency management, legal knowledge, process and compliance
     */
    private String trainArea;
    /**
     * 字段 -- Training registration (in the business, it refers to the training platform where the staff member registers for the course)
     */
    private String trainRegister;
    /**
     * 字段 -- Reporting time for live broadcast enrollment or registration for time on demand courses (for offline training: time of document transmission)
     */
    private Date trainReportDate;
    /**
     * 字段 -- Name of employee
     */
    private String staffName;
    /**
     * 字段 -- ID card
     */
    private String idCard;
    /**
     * 字段 -- Mobile number
     */
    private String staffPhone;
    /**
     * 字段 -- Name of commercial advertising company where employees work = company center
     */
    private String staffComName;
    /**
     * 字段 -- Retail tenant code
     */
    private String staffComCode;
    /**
     * 字段 -- Class hour
     */
    private String trainHour;
    /**
     * 字段 -- Exam grades
     */
    private String examResult;
    /**
     * 字段 -- Training certificate type 1. Safety and production management personnel 2. Certificate for personnel with special operations. Other position certificates
     */
    private Integer certType;
    /**
     * 字段 -- Training certificate number
     */
    private String certNum;
    /**
     * 字段 -- Certificate issuance time (offline training only)
     */
    private Date certCreateDate;
    /**
     * 字段 -- 数字证书截止时间
     */
    private Date certValidyDate;
    /**
     * 字段 -- Digital Certificate Download Address
     */
    private String certDownloadUrl;
    /**
     * 字段 -- 数据来源  1 用户导入  2  爬虫
     */
    private Integer dataSource;
    /**
     * 字段 -- The creation time of this data row.*/
    private Date createDate;
    /**
     * 字段 -- The creator id of this data row.*/
    private Long createBy;
    /**
     * 字段 -- The modification time of this data row.*/
    private Date updateDate;
    /**
     * 字段 -- The modifier id of this data row.*/
    private Long updateBy;
    /**
     * 字段 -- 此条数据是否为有效数据
     */
    private Boolean isValid;
    /**
     * 字段 -- 关联：wanda_staff .source_id 的员工编号
     */
    private String sourceId;
    /**
     * 字段 -- 是否使用过
     */
    private Byte isUsed;

}

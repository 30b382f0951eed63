/*
 * Defines the EasyExcel spreadsheet row for exporting wanda_hc_abnormal data, where each
 * @ExcelProperty sets a column header. It keeps the entity's exported columns but drops id, the
 * raw cause code, createDate and isValid.
 */
package cn.belrilia.services.wanda.api.entity;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.alibaba.excel.annotation.write.style.ContentRowHeight;
import com.alibaba.excel.annotation.write.style.HeadRowHeight;

import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Sets header and content rows to a height of 20 and every column to a width of 30. Unlike in the
 * entity, abnormalCauseStr is a plain stored field, so it stays null unless the caller fills it,
 * for example from the entity's derived getter.
 */
@Data
@HeadRowHeight(20)
@ContentRowHeight(20)
@ColumnWidth(30)
@Table(name = "wanda_hc_abnormal")
public class WandaHcAbnormalExportVo implements Serializable {

    /**
     * 推送的统一社会信用代码 (企业内员工数据的视角)
     */
    @ExcelProperty("推送的统一社会信用代码")
    private String creditCodeEmployer;

    /**
     * 推送的企业名称 (企业内员工数据的视角)
     */
    @ExcelProperty(value = "推送的企业名称")
    private String employerNameEmployer;

    /**
     * 浙里卫企内企业名称
     */
    @ExcelProperty(value = "浙里卫企内企业名称")
    private String name;

    /**
     * 浙里卫企内统一社会信用代码
     */
    @ExcelProperty("浙里卫企内统一社会信用代码")
    private String unifiedSocialCc;

    /**
     * 浙里卫体检机构
     */
    @ExcelProperty("体检机构")
    private String orgName;

    /**
     * 体检时间
     */
    @ExcelProperty("体检时间")
    private Date checkTime;

    /**
     * 数据推送时间
     */
    @ExcelProperty("数据推送时间")
    private Date loadTime;

    /**
     * 数据异常原因
     */
    @ExcelProperty(value = "数据异常原因")
    private String abnormalCauseStr;


}

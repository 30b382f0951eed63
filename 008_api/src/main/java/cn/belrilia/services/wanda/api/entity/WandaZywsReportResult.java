/*
 * Stores one result value of a detection point as a row of wanda_zyws_report_result, with
 * chainable setters. The row is identified by the point id and the result item code.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 机构报告数据报送工具-检测结果
 */
@Data
@Accessors(chain = true)
@TableName("wanda_zyws_report_result")
public class WandaZywsReportResult extends WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A numeric key, while sourceId keeps the identifier from the source library as text.
     */
    @Id
    private Long id;

    /**
     * 源库标识
     */
    private String sourceId;

    /**
     * 检测点位id
     */
    private String reportPointId;

    /**
     * 结果项编码
     */
    private String resultItemCode;

    /**
     * 检测结果
     */
    private String result;
}

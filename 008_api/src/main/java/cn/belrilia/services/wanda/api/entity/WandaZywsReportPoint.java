/*
 * Maps one row of the wanda_zyws_report_point table through MyBatis-Plus, and inherits further
 * fields from WandaBaseData. Lombok generates the accessors, toString, equals and hashCode. With
 * chained accessors, each setter returns this, so calls can be strung together.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@TableName("wanda_zyws_report_point")
public class WandaZywsReportPoint extends WandaBaseData implements Serializable {
  private static final long serialVersionUID = 1L;

  @Id private Long id;
  private String sourceId;    // 报告id
  private String reportId;    // 报告主键
  /**
   * 检测项目
   */
  private String checkItemCode;
  /**
   * exist = false keeps this field out of the SQL that MyBatis-Plus generates, so its value lives
   * only in the object.
   */
  @TableField(exist = false)
  private String checkItemFactorName;

  /**
   * 因子
   */
  @TableField(exist = false)
  private String factorName;
  @TableField(exist = false)
  private Long factorId;
  @TableField(exist = false)
  private Integer factorNature;

  /**
   * 作业区域
   */
  private String operationArea;

  /**
   * 检测点位
   */
  private String monitoringPoint;

  /**
   * 点位名称
   */
  private String pointName;

  /**
   * 接触时间（小时/天）
   */
  private String dailyContactTime;

  /**
   * 工作天数（天/周）
   */
  private String weekWorkDay;

  /**
   * 检测时间
   */
  private Date checkDate;

  /**
   * 检测结论
   */
  private String conclusion;

  /**
   * This is not a column: the result rows are held on the point in memory and are never saved with
   * it.
   */
  @TableField(exist = false)
  private List<WandaZywsReportResult> reportResultList;
}

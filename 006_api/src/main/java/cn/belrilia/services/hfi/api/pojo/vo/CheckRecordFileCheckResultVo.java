/*
 * Carries one check result between layers, holding no logic: the company, the sampling batch and
 * item, the detected factor, its result value with min and max values, and separate display
 * strings.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field changes equality and output.
 */
@Data
public class CheckRecordFileCheckResultVo implements Serializable {


  private Long cid;

  /**
   * 公司名称
   */
  private String comName;

  private String showUnit;
  /**
   * 实测值
   */
  private String showCheckValue;
  /**
   * 接触限值
   */
  private String showTouchLimitValue;

  private String showTouchLimitUnit;

  /**
   * 采样批号
   */
  private Long checkId;
  /**
   * 开始时间
   */
  private LocalDateTime checkDateBegin;
  /**
   * 采样项id
   */
  private Long itemId;
  /**
   * 采样项名称
   */
  private String itemName;
  /**
   * 采样项目id
   */
  private Integer itemType;
  /**
   * 监测项目分析结果记录表id
   */
  private Long factorId;

  private Long resultNo;

  /**
   * 检测因子id
   */
  private Integer targetId;
  /**
   * 检测因子名称
   */
  private String targetName;
  /**
   * 检测单位
   */
  private String unit;
  /**
   * 检测单位标准值
   */
  private String checkUnit;

  private Integer checkValueType;

  /**
   * 结果
   */
  private String checkValue;

  private Integer checkValueRangeType;

  /**
   * Paired with checkValueMax and kept as a string like checkValue, so nothing here parses it as a
   * number.
   */
  private String checkValueMin;
  /**
   * 值2
   */
  private String checkValueMax;
  /**
   * 关联字典数据key
   */
  private String sourceId;
}

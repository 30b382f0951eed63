/*
 * Maps one row of the wanda_zyws_supervsion_info table through MyBatis-Plus. No field is marked
 * exist = false, so each field declared here is a column, and setters chain by returning this.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;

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
@TableName("wanda_zyws_supervsion_info")
public class WandaZywsSupervsionInfo extends WandaBaseData implements Serializable {
  private static final long serialVersionUID = 1L;
  @Id  private Long id;

  private Long cid;
  private String sourceId;
  private String supervisedName;
  private String unifiedSocialCc;
  private String professionalType;
  private String supervisionType;
  /**
   * This date is stored as plain text, so no parsing or format check happens in this class.
   */
  private String supervisionDate;
  private String supervisor1;
  private String supervisor2;
  private String nationSuperviseItem;
  private String checkResult;
  private String disposalLater;
  private String reportCom;
}

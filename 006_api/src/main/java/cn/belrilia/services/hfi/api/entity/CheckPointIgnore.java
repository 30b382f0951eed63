/*
 * Records a check point flagged as ignored, identified by cid and resultNo. Lombok supplies
 * chained setters and equality that includes inherited fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 忽略功能的检测点
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckPointIgnore extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private Long cid;

	private Long resultNo;
	
}

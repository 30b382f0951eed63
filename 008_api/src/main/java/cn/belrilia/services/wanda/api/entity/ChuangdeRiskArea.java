/*
 * MyBatis-Plus entity for rows of the chuangde_risk_area table; Lombok @Data generates accessors,
 * equals, hashCode and toString for its five fields.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
* 风险发生区域
* 
*/
@TableName("chuangde_risk_area")
@Data
public class ChuangdeRiskArea implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Long id;
	
	private String areaName;
	
	private String areaFullName;
	
	private String areaCode;
	
	private Long areaId;
}

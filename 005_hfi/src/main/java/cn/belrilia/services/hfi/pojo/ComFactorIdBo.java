/*
 * Serializable pair linking a company id to a hazard factor id.
 */
package cn.belrilia.services.hfi.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 *  企业危险因素连接查询
 */
@Data
public class ComFactorIdBo  implements Serializable {

	private Long cid;

	private Long factorId;
}

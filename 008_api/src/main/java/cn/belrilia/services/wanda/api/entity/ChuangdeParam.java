/*
 * Carries query filters on top of the inherited push risk data: ids, area, city and company
 * scopes, a keyword and a page. Lombok generates accessors whose setters return this, so calls can
 * chain.
 */
package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ChuangdeParam extends ChuangdePushRiskData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Long> idList;

    private Long areaId;
	private List<Long> areaIdList;

	private Long cityId;
	private List<Long> cityIdList;
	private List<Long> companyIdList;
	private Boolean isChangeLawStatus = true;
	private Integer searchTable;
	private Boolean onlyThisLevel;
	private Integer belongType;
	private Long searchAreaId;
	private Byte searchAreaLevel;
	private String keyWord;
	/**
	 * Starts at page 1 unless a caller sets it.
	 */
	Integer page = 1;
	Boolean procState;
	private String generationSourceStr;

}

/*
 * Query parameter carrying a check id, with paging fields inherited.
 */
package cn.belrilia.services.hfi.pojo;

import cn.belrilia.web.common.dto.PageDto;

import lombok.Data;

/**
 * 检测Id 公共查询Dto
 *
 */
@Data
public class CheckIdDto extends PageDto {
    private Long checkId;
}

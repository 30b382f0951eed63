// Stand-in for the maker's web library (cn.belrilia.web.common), which no registry serves.
package cn.belrilia.web.common.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Paging part of a request body: page number (from 1) and rows per page.
 */
@Data
public class PageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum;

    private Integer pageSize;
}

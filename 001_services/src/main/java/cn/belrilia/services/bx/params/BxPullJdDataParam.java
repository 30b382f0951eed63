/*
 * Paging request for pulling appraisal-disease records: a page number and a page size the endpoint
 * caps at 1000.
 */
package cn.belrilia.services.bx.params;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description: 标识鉴定病拉取参数
 */
@Data
public class BxPullJdDataParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 页码
     */
    private Integer pageNum;

    /**
     * 每页条数, 不超过1000
     */
    private Integer pageSize;
}

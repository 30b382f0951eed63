/*
 * Paging position for one business. currentIndex runs from 1 up to totalPage, and each page holds
 * dalyNum rows; with 10 rows per page, page 3 starts at row 21.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import java.io.Serializable;

import lombok.Data;

/**
 * 三同时等数据分页拉取进度：每个业务一行，记录下一次拉取的页码
 */
@Data
public class ThreeTimeFetchLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 业务名称
     */
    private String businessName;

    /**
     * 当前页码，从 1 开始
     */
    private Integer currentIndex;

    /**
     * 总页数
     */
    private Integer totalPage;

    /**
     * 每页条数
     */
    private Integer dalyNum;
}

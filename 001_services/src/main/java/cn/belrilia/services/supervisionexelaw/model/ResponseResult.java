/*
 * One response of the supervision-enforcement interface: paging position, a JSON-array string of
 * rows for the caller to parse, and error code and message when success is false.
 */
package cn.belrilia.services.supervisionexelaw.model;

import java.io.Serializable;

import lombok.Data;

/**
 * <p> 监督执法接口返回结果 </p>
 */
@Data
public class ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 业务系统传入的附件信息
     */
    private String attachments;

    /**
     * 当前页数
     */
    private Long currentPage;

    /**
     * 总页数
     */
    private Long totalPages;

    /**
     * 数据集合(JSON 数组)
     */
    private String dataJson;

    /**
     * 返回错误代码
     */
    private String errorCode;

    /**
     * 返回内容信息
     */
    private String exceptionContent;

    /**
     * 是否成功
     */
    private boolean success;
}

/*
 * Serializable holder for a paged company lookup's parameters: page position and size, fuzzy text,
 * and name, code and id filters.
 */
package cn.belrilia.services.dataref.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompanyRefQueryVo implements Serializable {
    private Integer pageNum;
    private Integer pageSize;
    //模糊查询信息
    private String queryPara;
    //企业名称
    private String cname;
    //工商注册码
    private String unifiedSocialCc;
    //id
    private Long cid;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.work.certificate;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 人员证书
 */
@Data
public class CertificateStaffDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    /** 证书类型, 12 主要负责人 13 管理人员 */
    private Long certId;

    /** 发证日期 */
    private Date certCreateDate;

    /** 有效期至 */
    private Date validityDate;

    private Date updateDate;

    private Long id;

    private String certNo;

    private String staffName;

    private String certDownloadUrl;

    private Byte dataSource;

    private Integer status;

    private String sourceId;

    private Boolean isValid;

    private Date createDate;

    private Long createBy;

    private Long updateBy;
}

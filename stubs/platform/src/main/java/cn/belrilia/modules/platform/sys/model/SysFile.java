// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.platform.sys.model;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 系统文件
 */
@Data
public class SysFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String fileName;

    private String fileSize;

    private String fileExt;

    private String fileHash;

    /** 相对地址 */
    private String ossUrl;

    /** 完整访问地址 */
    private String fullOssurl;

    /** 文件来源 */
    private Integer resource;

    private String creatorIp;

    private Long createBy;

    private Date createDate;

    private Long updateBy;

    private Date updateDate;

    private Boolean isValid;
}

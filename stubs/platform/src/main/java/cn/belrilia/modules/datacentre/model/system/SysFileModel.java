// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.system;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * A stored file: name, size, type, hash and its object storage address.
 */
@Data
public class SysFileModel implements Serializable {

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

    private Date createDate;

    private Date updateDate;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.log;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 操作日志
 */
@Data
public class SysLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 0 异常日志 2 接口日志 */
    private Byte type;

    private String title;

    private String username;

    private Long cid;

    private String remoteIp;

    private String userAgent;

    private String requestUri;

    private String requestMethod;

    private String params;

    private Date createDate;

    private Date updateDate;
}

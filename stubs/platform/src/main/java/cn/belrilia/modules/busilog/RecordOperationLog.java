// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.busilog;

import java.util.Date;
import java.io.Serializable;

import lombok.Data;

/**
 * A recorded change of a business record's field.
 */
@Data
public class RecordOperationLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long companyId;

    private String tableName;

    private String changeField;

    private Integer logType;

    private Integer busiType;

    private String logTitle;

    private String beforeInfo;

    private String afterInfo;

    private String ip;

    private Long timestamp;

    private Long createBy;

    private String createByName;

    private Date createDate;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.work.reform;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 整改项目来源
 */
@Data
public class ReformItemSource implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long reformItemId;

    private Long cid;

    private String name;

    private Date findTime;

    private String findTimeYear;

    private Byte generationSource;

    private String description;

    private Byte status;

    private Byte reformItemSource;

    private Long reformItemSourceId;

    private String reformItemSourceMult;

    private Byte reformItemSourceType;

    private Byte dataSource;

    private Integer batchNum;

    private Date createDate;

    private Date updateDate;
}

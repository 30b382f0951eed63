// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 标玺佐证文件
 */
@Data
public class BxFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 关联的风险或整改验收id */
    private Long fkId;

    /** 1 整改佐证 2 验收佐证 3 风险背景图片 4 风险视频 */
    private Integer type;

    private String fileUrl;

    private String fileName;

    private Long createBy;

    private Date createDate;

    private Long updateBy;

    private Date updateDate;

    private Boolean isValid;
}

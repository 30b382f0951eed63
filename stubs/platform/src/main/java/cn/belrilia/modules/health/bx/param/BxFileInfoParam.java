// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 标玺文件参数
 */
@Data
public class BxFileInfoParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件地址 */
    private String fileUrl;

    /** 文件名(带后缀) */
    private String fileName;
}

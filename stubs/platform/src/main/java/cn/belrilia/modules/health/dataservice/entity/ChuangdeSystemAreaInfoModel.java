// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * 创得接口返回的行政区划
 */
@Data
public class ChuangdeSystemAreaInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long parentId;

    private String code;

    private String levelCode;

    private String name;

    private String fullName;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 按身份证号查询参数
 */
@Data
public class YcqIdcardQueryParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String idcard;
}

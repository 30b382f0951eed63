// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import lombok.Data;
import java.util.List;

/**
 * 标玺数据追加参数
 */
@Data
public class PostParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BxFxhjAppendParam> fxhjAppendParamList;

    private List<BxJdAppendParam> jdAppendParamList;

    private List<BxYszybAppendParam> yszybAppendParamList;

    private List<BxZybAppendParam> zybAppendParamList;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * 职业健康档案及诊断
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class HealthCardDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private HealthCardVo healthCard;

    private List<HcDiagsVo> diagsList;
}

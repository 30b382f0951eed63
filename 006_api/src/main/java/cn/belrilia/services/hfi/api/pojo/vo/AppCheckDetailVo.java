/*
 * Serializable view pairing one check point's name with its list of judge results; Lombok @Data
 * generates the accessors.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AppCheckDetailVo implements Serializable {
    private String checkPointName;
    private List<AppJudgeResultVo> results;
}

/*
 * Company over-limit rate entity plus a primitive noise count defaulting to zero.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import cn.belrilia.services.hfi.api.entity.ComOverRate;

import lombok.Data;

/**
 * @desc 单位的超标率
 */
@Data
public class ComOverRateVo extends ComOverRate {
    private int noiseNum;
}

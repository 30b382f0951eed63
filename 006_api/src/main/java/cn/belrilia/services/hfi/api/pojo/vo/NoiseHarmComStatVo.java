/*
 * Reuses HarmComStatBaseVo as a distinct type and declares no fields of its own.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import lombok.Data;

@Data
public class NoiseHarmComStatVo extends HarmComStatBaseVo {

}

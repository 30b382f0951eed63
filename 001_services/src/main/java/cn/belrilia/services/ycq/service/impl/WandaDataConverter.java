/*
 * Declares MapStruct mappings from stored health card and diagnosis rows to the view objects
 * returned by YcqHealthService; Spring injects the implementation, and INSTANCE gives the same
 * mapper outside Spring.
 */
package cn.belrilia.services.ycq.service.impl;

import cn.belrilia.modules.health.ycq.vo.HcDiagsVo;
import cn.belrilia.modules.health.ycq.vo.HealthCardVo;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(componentModel = "spring")
public interface WandaDataConverter {

    WandaDataConverter INSTANCE = Mappers.getMapper(WandaDataConverter.class);

    List<HcDiagsVo> WandaHcDiags2HcDiagsVo(List<WandaHcDiags> wandaHcDiags);

    HealthCardVo WandaHealthCard2HealthCardVo(WandaHealthCard wandaHealthCard);


}

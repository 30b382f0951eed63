/*
 * MapStruct contract between the outward company VO and the internal supervise model. It renames
 * three fields in each direction and matches the rest by name. The two directions mirror each
 * other, so industry, work-area and register-address codes round-trip.
 */
package cn.belrilia.services.dataservice.converter;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.services.dataservice.model.OuterNewCompanyVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(componentModel = "spring")
public interface OuterNewCompanyModelConverter {

    /**
     * Mappers.getMapper loads the implementation named after this interface with an Impl suffix,
     * for use where no Spring injection is available.
     */
    OuterNewCompanyModelConverter INSTANCE = Mappers.getMapper(OuterNewCompanyModelConverter.class);

    @Mappings(value = {
        @Mapping(target = "industryCategory", source = "industryCategoryCode"),
        @Mapping(target = "areaId", source = "workAddressCode"),
        @Mapping(target = "registerAddressRegionId", source = "registerAddressCode")
    })
    CompanySuperviseModel vo2model(OuterNewCompanyVo para);

    @Mappings(value = {
        @Mapping(target = "industryCategoryCode", source = "industryCategory"),
        @Mapping(target = "workAddressCode", source = "areaId"),
        @Mapping(target = "registerAddressCode", source = "registerAddressRegionId")
    })
    OuterNewCompanyVo model2vo(CompanySuperviseModel para);
}

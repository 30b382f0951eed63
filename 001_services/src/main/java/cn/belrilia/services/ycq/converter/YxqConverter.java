/*
 * Declares the MapStruct mappings for the ycq module: request params become entities for saving,
 * and saved entities become view objects for reading. The spring component model lets the service
 * inject the implementation, while INSTANCE offers the same mappings outside Spring.
 */
package cn.belrilia.services.ycq.converter;

import cn.belrilia.modules.health.ycq.entity.YcqDiagnosis;
import cn.belrilia.modules.health.ycq.entity.YcqResultSys;
import cn.belrilia.modules.health.ycq.entity.YcqResultYxyx;
import cn.belrilia.modules.health.ycq.param.YcqDiagnosisParam;
import cn.belrilia.modules.health.ycq.param.YcqResultSysParam;
import cn.belrilia.modules.health.ycq.param.YcqResultYxyxParam;
import cn.belrilia.modules.health.ycq.vo.YcqDiagnosisVo;
import cn.belrilia.modules.health.ycq.vo.YcqResultSysVo;
import cn.belrilia.modules.health.ycq.vo.YcqResultYxyxVo;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(componentModel = "spring")
public interface YxqConverter {

    /**
     * Mappers.getMapper loads the implementation by the interface name plus an Impl suffix, so
     * renaming either side breaks this lookup.
     */
    YxqConverter INSTANCE = Mappers.getMapper(YxqConverter.class);

    YcqDiagnosis YcqDiagnosisParam2YcqDiagnosis(YcqDiagnosisParam param);

    List<YcqResultSys> YcqResultSysParam2YcqResultSys(List<YcqResultSysParam> param);

    List<YcqResultYxyx> YcqResultYxyxParam2YcqResultYxyx(List<YcqResultYxyxParam> param);

    YcqDiagnosisVo YcqDiagnosis2YcqDiagnosisVo(YcqDiagnosis param);

    List<YcqResultSysVo> YcqResultSys2YcqResultSysVo(List<YcqResultSys> param);

    List<YcqResultYxyxVo> YcqResultYxyx2YcqResultYxyxVo(List<YcqResultYxyx> param);
}

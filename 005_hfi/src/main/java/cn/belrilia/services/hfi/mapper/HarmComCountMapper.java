/*
 * Declares MyBatis queries for area-based company statistics. The first three take a
 * BaseStatQueryModel and the judge lists and comCount take a HarmStatQueryModel, so their
 * statements read the model's properties by name. The two over-count queries instead take their
 * area filter as separate @Param values. The interface does not extend BaseMapper, so it has no
 * inherited CRUD.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.model.BaseStatQueryModel;
import cn.belrilia.services.hfi.api.model.ChemicalJudgeModel;
import cn.belrilia.services.hfi.api.model.ComAreaModel;
import cn.belrilia.services.hfi.api.model.ComRegisterTypeModel;
import cn.belrilia.services.hfi.api.model.DustJudgeModel;
import cn.belrilia.services.hfi.api.model.HarmStatQueryModel;
import cn.belrilia.services.hfi.api.model.NoiseJudgeModel;
import cn.belrilia.services.hfi.api.model.StatComModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HarmComCountMapper  {

    List<ComAreaModel> getAllComAreaModel(BaseStatQueryModel baseStatQueryModel);

    List<StatComModel> getAllStatComModel(BaseStatQueryModel baseStatQueryModel);

    List<ComRegisterTypeModel> getComRegisterTypeModel(BaseStatQueryModel baseStatQueryModel);

    List<DustJudgeModel> getDustJudgeModel(HarmStatQueryModel harmStatQueryModel);

    List<ChemicalJudgeModel> getChemicalJudgeModel(HarmStatQueryModel harmStatQueryModel);

    List<NoiseJudgeModel> getNoiseJudgeModel(HarmStatQueryModel harmStatQueryModel);

    Integer comCount(HarmStatQueryModel harmStatQueryModel);

    Integer overComCount(@Param("areaId")Long areaId, @Param("areaLevel")Byte areaLevel,@Param("judgeTargetId")Integer judgeTargetId);

    Integer dustOverComCount(@Param("areaId")Long areaId, @Param("areaLevel")Byte areaLevel);

}

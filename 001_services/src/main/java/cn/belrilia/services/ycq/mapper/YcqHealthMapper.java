/*
 * Declares the MyBatis queries behind the health lookups; each method binds to a statement of the
 * same name, and the @Param names are what those statements reference. The idcard arguments arrive
 * already encrypted by YcqHealthService, and cardId receives a health card's source id.
 */
package cn.belrilia.services.ycq.mapper;

import cn.belrilia.modules.health.ycq.vo.YcqContraindicationsVo;
import cn.belrilia.modules.health.ycq.vo.YcqOccupationalDiseasesVo;
import cn.belrilia.modules.health.ycq.vo.YcqSuspectedDiseasesVo;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface YcqHealthMapper {

    List<YcqSuspectedDiseasesVo> getSuspectedDiseases(@Param("idcard") String idcard);

    List<YcqOccupationalDiseasesVo> getOccupationalDiseases(@Param("idcard") String idcard);

    List<YcqContraindicationsVo> getContraindications(@Param("idcard") String idcard);

    List<WandaHealthCard> getWandaHealthCardList(@Param("idcard") String idcard);

    List<WandaHcDiags> getWandaHcDiagsList(@Param("cardId") String cardId);

}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.zlb.service.science;

import com.github.pagehelper.PageInfo;
import cn.belrilia.modules.health.zlb.entity.InfoEvaluation;
import cn.belrilia.modules.health.zlb.model.ScienceInfoModel;
import cn.belrilia.modules.health.zlb.model.ScienceModel;
import cn.belrilia.modules.health.zlb.model.ScienceSearchVo;

/**
 * Popular-science articles of the ZLB app and their evaluations (Dubbo provider of the platform).
 */
public interface IScienceService {

    /** one page of the popular-science articles */
    PageInfo<ScienceModel> page(ScienceSearchVo searchVo);

    /** the article with its full text */
    ScienceInfoModel getBigTextById(Long id);

    /** the user's evaluation of the article, or null */
    InfoEvaluation checkEvaluate(InfoEvaluation evaluation);

    /** stores the user's evaluation of the article */
    InfoEvaluation saveEvaluate(InfoEvaluation evaluation);
}

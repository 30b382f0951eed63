/*
 * Extends the question entity with its answer entities, a text form of the apply object, an edit
 * flag, and industry and harm-factor ids and models.
 */
package cn.belrilia.services.train.api.model.question;

import cn.belrilia.modules.datacentre.model.system.IndustryModel;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.services.train.api.entity.question.TrainingQuestion;
import cn.belrilia.services.train.api.entity.question.TrainingQuestionAnswer;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * @desc ：试题model
 */
@Data
public class TraningQuestionModel extends TrainingQuestion implements Serializable {

    private List<TrainingQuestionAnswer> questionAnswerList;

    private String applyObjectStr;
    /**
     * 是否可编辑    true：管理后台可编辑   false：后台不可编辑
     */
    private boolean canEdit = false;

    /**
     * Held as a Set, so repeated ids collapse to one entry.
     */
    private Set<Long> induIdSet;

    private Set<Long> harmIdSet;

    private List<IndustryModel> industryModelList;
    List<HarmFactor> harmFactorList;
}

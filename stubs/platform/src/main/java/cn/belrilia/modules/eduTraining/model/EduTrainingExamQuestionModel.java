// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.eduTraining.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class EduTrainingExamQuestionModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

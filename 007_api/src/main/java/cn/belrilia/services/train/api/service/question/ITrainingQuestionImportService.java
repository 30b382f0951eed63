package cn.belrilia.services.train.api.service.question;

import cn.belrilia.services.train.api.vo.question.QuestionFormVo;

import java.util.List;
import java.util.Map;

/**
 * Converts import rows, each a Map from an Integer key to a String value, into QuestionFormVo
 * lists. Both methods take identical parameters.
 */
public interface ITrainingQuestionImportService {
	/**
	 * @describe 单选和判断
	 * @param dataList
	 * @param userId
	 * @param templateSource 模板类型
	 */
	List<QuestionFormVo> convertRadio(List<Map<Integer, String>> dataList, Long userId, Integer templateSource, List<String> memoryQuestionList);

	/**
	 * 多选或者填空
	 * @return java.util.List<cn.belrilia.services.train.api.vo.question.QuestionFormVo>
	 * @param dataList
	 * @param userId
	 * @param templateSource 模板类型
	 */
	List<QuestionFormVo> convertTextbox(List<Map<Integer, String>> dataList, Long userId, Integer templateSource, List<String> memoryQuestionList);
}

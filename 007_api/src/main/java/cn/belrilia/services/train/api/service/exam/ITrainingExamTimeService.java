/*
 * Declares the service for exam time slots. It covers a paged slot listing with totals, batch
 * creation from one add request, details of the latest slot, a Long-to-Integer map, and the users
 * signed up for a given slot.
 */
package cn.belrilia.services.train.api.service.exam;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.exam.TrainingExamTime;
import cn.belrilia.services.train.api.model.exam.TrainingUserExamTimeModel;
import cn.belrilia.services.train.api.pojo.dto.exam.TrainingExamTimeDto;
import cn.belrilia.services.train.api.pojo.dto.exam.TrainingExamTimesAddDto;
import cn.belrilia.services.train.api.pojo.vo.exam.TrainingExamTimeVo;

import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
* @describe 训练考试-考试时间表 服务接口
*/
public interface ITrainingExamTimeService extends IBaseService<TrainingExamTime> {
	/**
	 * @describe 返回所有训练考试时间表
	 * @param jqGridParam 分页
	 * @param trainingExamTimeDto 条件，非必须
	 * @return com.github.pagehelper.PageInfo<cn.belrilia.services.train.api.pojo.vo.exam.TrainingExamTimeVo>
	 */
	PageInfo<TrainingExamTimeVo> getExamTimeAndTotal(JqGridParam jqGridParam, TrainingExamTimeDto trainingExamTimeDto);

    Map<Long, Integer> getBanExamTime();

	TrainingExamTimeVo getLastExamTimeInfo();

    /**
     * Creates several exam time slots from a single TrainingExamTimesAddDto request.
     */
    void addExamTimes(TrainingExamTimesAddDto trainingExamTimesAddDto);

    /**
     * Lists the users signed up for the given time slot id, one TrainingUserExamTimeModel per
     * user.
     */
    List<TrainingUserExamTimeModel> getExamSignUpList(Long trainingExamTimeId);
}

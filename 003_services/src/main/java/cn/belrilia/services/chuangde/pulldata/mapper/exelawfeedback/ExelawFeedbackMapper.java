/*
 * MyBatis-Plus mapper for ExelawFeedback rows: BaseMapper gives the standard CRUD, and the two
 * declared queries take their argument under the name uniqueid.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;
import cn.belrilia.services.wanda.api.entity.feedback.ExelawFeedback;
import cn.belrilia.services.wanda.api.model.feedback.FeedbackIdModel;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ExelawFeedbackMapper extends BaseMapper<ExelawFeedback> {

    /**
     * ExelawFeedbackServiceImpl.saveData takes its ids from the FeedbackIdModel this returns, and
     * a null feedback id there means insert.
     */
    FeedbackIdModel getFeedbackId(@Param("uniqueid") String uniqueId);

    List<ChuangdePushRiskData> getTodoUniqueId(@Param("uniqueid") String uniqueid);
}

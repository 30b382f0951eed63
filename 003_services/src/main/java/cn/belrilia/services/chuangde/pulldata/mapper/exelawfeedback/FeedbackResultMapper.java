/*
 * MyBatis-Plus mapper with the standard BaseMapper CRUD for FeedbackResult rows, used by
 * FeedbackResultServiceImpl.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.feedback.FeedbackResult;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface FeedbackResultMapper extends BaseMapper<FeedbackResult> {
}

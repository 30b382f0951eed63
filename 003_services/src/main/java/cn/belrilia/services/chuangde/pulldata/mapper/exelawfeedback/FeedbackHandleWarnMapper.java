/*
 * MyBatis-Plus mapper with the standard BaseMapper CRUD for FeedbackHandleWarn rows, used by
 * FeedbackHandleWarnServiceImpl.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleWarn;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface FeedbackHandleWarnMapper extends BaseMapper<FeedbackHandleWarn> {
}

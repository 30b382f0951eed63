/*
 * MyBatis-Plus mapper with the standard BaseMapper CRUD for FeedbackHandleCheck rows, used by
 * FeedbackHandleCheckServiceImpl.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleCheck;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface FeedbackHandleCheckMapper extends BaseMapper<FeedbackHandleCheck> {
}

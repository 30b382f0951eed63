/*
 * MyBatis-Plus mapper with the standard BaseMapper CRUD for FeedbackHandle rows, used by
 * FeedbackHandleServiceImpl.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandle;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface FeedbackHandleMapper extends BaseMapper<FeedbackHandle> {
}

/*
 * MyBatis-Plus mapper with the standard BaseMapper CRUD for FeedbackHandleLower rows, used by
 * FeedbackHandleLowerServiceImpl.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleLower;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface FeedbackHandleLowerMapper extends BaseMapper<FeedbackHandleLower> {
}

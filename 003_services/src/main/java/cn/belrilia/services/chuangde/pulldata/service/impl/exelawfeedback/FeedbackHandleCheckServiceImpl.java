/*
 * Plain MyBatis-Plus service over FeedbackHandleCheckMapper; ExelawFeedbackServiceImpl uses it to
 * delete check rows by feedbackHandId or wholesale, and to save each handle's check.
 */
package cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback;

import cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback.FeedbackHandleCheckMapper;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleCheck;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class FeedbackHandleCheckServiceImpl extends ServiceImpl<FeedbackHandleCheckMapper, FeedbackHandleCheck> {

}

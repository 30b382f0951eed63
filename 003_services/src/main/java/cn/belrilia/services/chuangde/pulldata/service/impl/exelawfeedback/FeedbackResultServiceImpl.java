/*
 * Plain MyBatis-Plus service over FeedbackResultMapper; ExelawFeedbackServiceImpl uses it to
 * delete results by feedbackId or wholesale, and to save each check result.
 */
package cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback;

import cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback.FeedbackResultMapper;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackResult;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class FeedbackResultServiceImpl extends ServiceImpl<FeedbackResultMapper, FeedbackResult> {

}

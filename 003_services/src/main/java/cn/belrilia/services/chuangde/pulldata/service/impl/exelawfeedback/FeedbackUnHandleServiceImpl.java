/*
 * Spring service that gives MyBatis-Plus CRUD operations on FeedbackUnHandle records through
 * FeedbackUnHandleMapper; it adds no methods of its own and inherits everything from ServiceImpl.
 */
package cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback;

import cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback.FeedbackUnHandleMapper;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackUnHandle;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class FeedbackUnHandleServiceImpl extends ServiceImpl<FeedbackUnHandleMapper,FeedbackUnHandle> {


}

/*
 * MyBatis-Plus mapper with the standard BaseMapper CRUD for FeedbackUnHandle rows, the unhandle
 * children of a feedback handle.
 */
package cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback;

import cn.belrilia.services.wanda.api.entity.feedback.FeedbackUnHandle;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

@Repository
public interface FeedbackUnHandleMapper extends BaseMapper<FeedbackUnHandle> {
}

/*
 * Service contract for ThreeTimeDesignApproval records: the inherited IService CRUD plus a batch
 * insert and a removal keyed by a list of Long ids.
 */
package cn.belrilia.services.wanda.api.service.threeTime;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeDesignApproval;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 施工图设计审查备案信息表 服务类
 * </p>
 *
 */
public interface IThreeTimeDesignApprovalService extends IService<ThreeTimeDesignApproval> {
    int batchInsert(List<ThreeTimeDesignApproval> designApprovals);
    int removeData(List<Long> ids);
}

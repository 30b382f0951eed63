/*
 * Service contract for ThreeTimeAcceptanceOpinions records: the inherited IService CRUD plus a
 * removal keyed by a list of Long codes and a batch insert.
 */
package cn.belrilia.services.wanda.api.service.threeTime;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeAcceptanceOpinions;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface IThreeTimeAcceptanceOpinionsService extends IService<ThreeTimeAcceptanceOpinions> {
    int removeData(List<Long> wbcodes);
    int batchInsert(List<ThreeTimeAcceptanceOpinions> acceptanceOpinions);
}

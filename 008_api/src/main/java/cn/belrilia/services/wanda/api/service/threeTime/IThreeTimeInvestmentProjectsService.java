/*
 * Service contract for ThreeTimeInvestmentProjects records: the inherited IService CRUD plus a
 * batch insert and a removal keyed by String values rather than Long ids.
 */
package cn.belrilia.services.wanda.api.service.threeTime;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeInvestmentProjects;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 三次档案-投资项目表 服务类
 * </p>
 *
 */
public interface IThreeTimeInvestmentProjectsService extends IService<ThreeTimeInvestmentProjects> {

    int removeData(List<String> its);
    int batchInsert(List<ThreeTimeInvestmentProjects> its);
}

/*
 * Mapper query returning the reform item rows stored under a report id.
 */
package cn.belrilia.services.onlinemonitoring.mapper.reform;

import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface OnlineReformMapper  {
    public List<ReformItemBasic> reportIdIsExist( @Param("reportId") Long reportId);
}

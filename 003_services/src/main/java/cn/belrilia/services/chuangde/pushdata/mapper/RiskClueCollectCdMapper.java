/*
 * MyBatis-Plus mapper for ChuangdePullRiskClue rows. Beyond the inherited CRUD, it reads collected
 * clues and push views by ChuangdeParam and reads summary rows. It also writes a sync flag onto
 * summary rows by id.
 */
package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.modules.health.bx.model.BxLastMonthZybSummaryModel;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.entity.ChuangdePullRiskClue;
import cn.belrilia.services.wanda.api.model.ChuangdePushRiskDataVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 创得风险线索数据统计表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RiskClueCollectCdMapper extends BaseMapper<ChuangdePullRiskClue> {
    List<ChuangdePullRiskClue> getCollectRiskList2(ChuangdeParam param);

    List<BxLastMonthZybSummaryModel> getBxZybSumm();

    void updateBxZybSummSync(@Param("flag") Integer flag, @Param("ids") List<Long> ids);

    List<ChuangdePushRiskDataVo> getListCollectData(ChuangdeParam param);
}

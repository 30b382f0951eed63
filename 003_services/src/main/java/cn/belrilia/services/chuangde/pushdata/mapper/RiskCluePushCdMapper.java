/*
 * MyBatis-Plus mapper for ChuangdePushRiskData rows. It reads rows waiting to be pushed and marks
 * failed rows from response objects with a date. It also changes law status for a list of reform
 * ids.
 */
package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.services.chuangde.res.ChuangdeReponseObj;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 创得风险结果推送数据（包括风险子项数）操作表 Mapper 接口
 * </p>
 *
 */
public interface RiskCluePushCdMapper extends BaseMapper<ChuangdePushRiskData> {
    List<ChuangdePushRiskData> getWaitPushDate(ChuangdeParam param);

    /**
     * As a MyBatis update, the int returned is the count of affected rows.
     */
    int updateFailData(@Param("list") List<ChuangdeReponseObj> list,@Param("date") Date date);

    /**
     * The SQL gets masterTable as its own named parameter, next to the id list reformIds.
     */
    void changeLawStatus(@Param("reformIds") List<Long> reformIds, @Param("masterTable") Boolean masterTable);
}

/*
 * Declares the collection side for ChuangdePullRiskClue records, on top of the MyBatis-Plus
 * IService CRUD methods. collectData takes a ChuangdeParam as the entry point; step one turns such
 * a param into a clue list, and step two consumes exactly that list type, so step two needs step
 * one's output first. Other members read the collected data paged or unpaged, remove clues, and
 * expose area and org lookups keyed by Long ids.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.health.bx.model.BxLastMonthZybSummaryModel;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.entity.ChuangdePullRiskClue;
import cn.belrilia.services.wanda.api.entity.ChuangdeRiskArea;
import cn.belrilia.services.wanda.api.entity.ChuangdeRiskOrg;
import cn.belrilia.services.wanda.api.model.ChuangdePushRiskDataVo;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 用于管理风险隐患采集记录
 */
public interface IRiskClueCollectCdService extends IService<ChuangdePullRiskClue> {

    /**
     * 统一接口，入口
     */
    void collectData(ChuangdeParam param);

    /**
     * 1、返回清单列表
     */
    List<ChuangdePullRiskClue> collectStep1Data(ChuangdeParam param);

    /**
     * 2、通过清单，获取风险隐患
     */
    void collectStep2Data(List<ChuangdePullRiskClue> clueList);

    void collectDataBxZybSmm();

    Map<Long, ChuangdeRiskArea> getCdAreaMap();

    Map<Long, ChuangdeRiskOrg> getCdorgMap();

    /**
     * Paged counterpart of getListCollectData: both take the same ChuangdeParam filter, and the
     * extra JqGridParam carries the grid's request.
     */
    PageInfo<ChuangdePushRiskDataVo> getPageCollectData(JqGridParam jqGridParam, ChuangdeParam param);

    List<ChuangdePushRiskDataVo> getListCollectData(ChuangdeParam param);

    void removePullRiskClue(Long id, List<Long> clueIds, List<Long> cids);

    void addCollectStep2Data(Long cid);

    List<BxLastMonthZybSummaryModel> checkBxPullData();
}

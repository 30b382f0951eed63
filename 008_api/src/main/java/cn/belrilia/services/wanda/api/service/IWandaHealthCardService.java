package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.modules.health.param.WandaSearchParam;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;

import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * 健康证对接中间表 服务类
 * </p>
 *
 */
public interface IWandaHealthCardService extends IBaseService<WandaHealthCard> {

    /**
     * Uses load time rather than the biz date that the sibling Wanda services expose.
     */
    Date getMaxLoadTime();

    int batchInsert(List<WandaHealthCard> healthCardList);

    /**
     * Same signature as batchInsert, and both return an int count.
     */
    int batchInsert2(List<WandaHealthCard> healthCardList);

    /**
     *  根据身份证、姓名获取健康证信息
     * @param name
     * @param cardId
     * @return
     */
    WandaHealthCard getUserInfo(String name, String cardId);

    /**
     * 分页查询健康证接口
     * @return
     */
    PageInfo<WandaHealthCard> getWandaHealthCardPage(HealthCardSearchModel searchModel);

    /**
     *  根据sourceId查询改为有效的数据
     * @param sourceId
     * @return
     */
    WandaHealthCard getWandaHealthCard(String sourceId);

    /**
     *  批量查询
     * @param set
     * @return
     */
    List<WandaHealthCard> getBySourceIds(Set<String> set);

    /**
     *  批量修改
     * @param wandaList
     * @return
     */
    int batchUpdate(List<WandaHealthCard> wandaList);

    /**
     *  根据企业信用代码查询活跃的健康证
     * @param creditCode
     * @return
     */
    List<WandaHealthCard> getByCreditCode(String creditCode);

    /**
     *  分页查询
     * @param searchParam
     * @return
     */
    PageInfo<WandaHealthCard> listPage(WandaSearchParam searchParam);

    /**
     *  查询数据条数
     * @param searchParam
     * @return
     */
    Integer listCount(WandaSearchParam searchParam);
    
    /**
     *  根据企业信用代码、身份证查询健康证信息
     * @param creditCodeSet 社会信用代码
     * @return
     */
    List<WandaHealthCard> getByCreditCodeIdCard(Set<String> creditCodeSet, Set<String> idCardList);

    /**
     * 根据企业编码、身份证查询万达健康证业务id
     * @param creditCodeList
     * @param idCardList
     * @return
     */
    List<WandaHealthCard> getWorkName(List<String> creditCodeList, List<String> idCardList);

    /**
     * 重复定为无效数据
     * @param sourceIds
     * @return
     */
    List<String> resetRepeatedData(List<String> sourceIds);
}

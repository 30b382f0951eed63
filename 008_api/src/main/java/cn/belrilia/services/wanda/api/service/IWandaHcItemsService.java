/*
 * Besides getMaxBizDate and batchInsert for WandaHcItems, maps ID card numbers to item group
 * names; the batch form returns one Set for all cards, so duplicates merge and a name can't be
 * traced back to its card.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.services.wanda.api.entity.WandaHcItems;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * 体检时间表 服务类
 * </p>
 *
 */
public interface IWandaHcItemsService extends IBaseService<WandaHcItems> {

    Date getMaxBizDate();

    int batchInsert(List<WandaHcItems> cItemsList);

    /**
     *  根据身份证获取职业病检查结果
     * @param idCart
     * @return
     */
    List<String> getItemGroupNameByCardId(String idCart);

    /**
     *  根据身份证批量获取职业病检查结果
     * @param idCardList
     * @return
     */
    Set<String> getItemGroupNameByCardIds(Set<String> idCardList);

}

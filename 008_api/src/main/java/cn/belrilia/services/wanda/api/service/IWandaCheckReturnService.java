package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 万达核验回告表
 */
public interface IWandaCheckReturnService {

    /**
     * 回告万达系统
     *
     * @param data
     */
    int backToWanda(final WandaCheckReturn data);

    /**
     * 同步数据
     *
     * @param data
     * @return
     */
    int backToGiian(WandaCheckReturn data);

    /**
     * 同步创德的核验数据，刷新中安数据库
     * @param data
     * @return
     */
    int backToGiian4181(WandaCheckReturn data);

    /**
     * Batch overload of backToWanda. It returns a Set of Long rather than an int count, so
     * repeated ids appear only once.
     */
    Set<Long> backToWanda(List<WandaCheckReturn> wandaCheckList);
}

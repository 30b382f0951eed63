/*
 * Exposes the user points log operations without extending the generic base service. It offers
 * paged lists keyed by a String or Long user id, a day-grouped history, recording points of a
 * type, and a user's total.
 */
package cn.belrilia.services.train.api.service.personal;

import cn.belrilia.services.train.api.enums.personal.UserIntegralTypeEnum;
import cn.belrilia.services.train.api.model.personal.UserIntegralLogModel;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface IUserIntegralLogProvideService {
    /**
     * 获取积分记录
     */
    PageInfo<UserIntegralLogModel> getUserIntegralModelList(int pageNum, int pageSize, String userId);

    /**
     * 获取积分记录
     */
    PageInfo<UserIntegralLogModel> getUserIntegralLogModelList(int pageNum, int pageSize, Long userId);

    /**
     * 以当前时间为天数分组的积分相加的积分历史记录
     */
    PageInfo<UserIntegralLogModel> getUserIntegralListGroupByDay(Integer pageNum, Integer pageSize, Long userId);

    /**
     * Takes only the user and the points type, with no amount argument.
     */
    void addUserIntegralLog(Long userId, UserIntegralTypeEnum typeEnum);

    /**
     * 获取相应类型的积分记录
     */
    List<UserIntegralLogModel> getUserIntegralLogModelByType(Long userId);



    /**
     * 根据用户ID获取用户的积分总和
     */
    Integer getIntegralSum(Long userId);
}

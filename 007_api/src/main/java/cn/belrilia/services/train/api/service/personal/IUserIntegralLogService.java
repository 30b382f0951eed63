/*
 * Defines the base-service-backed points log service. Records are added with a type and an amount,
 * and can be linked to a reference id. They are read as paged or full lists, grouped by day, or
 * filtered to the current day by type. Sums are available per user, per user for the current day
 * and type, or as strings grouped by user.
 */
package cn.belrilia.services.train.api.service.personal;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.personal.UserIntegralLog;
import cn.belrilia.services.train.api.enums.personal.UserIntegralTypeEnum;
import cn.belrilia.services.train.api.model.personal.UserIntegralLogModel;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface IUserIntegralLogService extends IBaseService<UserIntegralLog> {
    /**
     * 获取积分记录
     */
    PageInfo<UserIntegralLogModel> getUserIntegralModelList(int pageNum, int pageSize, String userId);

    /**
     * 获取积分记录
     */
    List<UserIntegralLogModel> getUserIntegralModelList(String userId);

    /**
     * 获取积分记录
     */
    PageInfo<UserIntegralLogModel> getUserIntegralLogModelList(int pageNum, int pageSize, Long userId);

    /**
     * 获取积分记录
     */
    List<UserIntegralLogModel> getUserIntegralLogModelList(Long userId);

    /**
     * 添加积分记录
     */
    void addUserIntegralLog(Long userId, UserIntegralTypeEnum typeEnum, Integer integral);

    /**
     * 添加积分记录(带外键)
     */
    UserIntegralLog addUserIntegralLog(Long userId, Long refId, UserIntegralTypeEnum typeEnum, Integer integral);

    /**
     * Overload without an amount argument. Compare addUserIntegralLog(userId, typeEnum, integral),
     * which takes the amount explicitly.
     */
    void addUserIntegralLog(Long userId, UserIntegralTypeEnum typeEnum);

    /**
     * 以当前时间为天数分组的积分相加的积分历史记录
     */
    PageInfo<UserIntegralLogModel> getUserIntegralListGroupByDay(Integer pageNum, Integer pageSize, Long userId);

    /**
     * 根据用户ID判断用户当天是否有某类型的积分
     */
    List<UserIntegralLogModel> getUserIntegralLogByCurrentDay(Long userId,UserIntegralTypeEnum eduUserIntegralType);

    /**
     * 获取相应类型的积分记录
     */
    List<UserIntegralLogModel> getUserIntegralLogModelByType(Long userId);



    /**
     * 根据用户ID获取用户的积分总和
     */
    Integer getIntegralSum(Long userId);

    /**
     * Returns a primitive int, unlike getIntegralSum, which returns a boxed Integer. The sum is
     * restricted to the current day and the given points type.
     */
    int getIntegralSumByCurrentDay(Long userId,UserIntegralTypeEnum eduUserIntegralType);
    /**
     * 获取所有人的积分和
     */
    List<String> getIntegralSumStrGroupUserId();
}

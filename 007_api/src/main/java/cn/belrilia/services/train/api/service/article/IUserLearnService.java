/*
 * Service over UserLearn records. Records are fetched by course, user and type, counted for a user
 * and cId on the current day, and learn time is saved against a course.
 */
package cn.belrilia.services.train.api.service.article;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.article.UserLearn;

public interface IUserLearnService extends IBaseService<UserLearn> {
    UserLearn getUserLearn(Long courseId, Long userId, Integer type);
    int getUserLearnByCurrentDay(Long userId,Integer cId);

    void saveLearnTime(Long courseId, Long userId, Integer learnTime,Integer cId);
}

/*
 * Service over UserVideoLearn records. Records are looked up by video and user, and watch time,
 * length and type are saved for them.
 */
package cn.belrilia.services.train.api.service.article;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.video.UserVideoLearn;

public interface IUserVideoLearnService extends IBaseService<UserVideoLearn> {

    UserVideoLearn getUserVideoLearn(Long videoId, Long userId);

    Integer saveUserVideoLearn(Long videoId, Long id, Integer learnVideoTime,Integer lenth, Integer type);
}

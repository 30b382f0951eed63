package cn.belrilia.services.train.api.service.article;

import cn.belrilia.common.framework.jqgrid.JqGridData;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.article.Article;
import cn.belrilia.services.train.api.entity.video.UserVideoLearn;
import cn.belrilia.services.train.api.model.article.AppCollectModel;
import cn.belrilia.services.train.api.model.article.ArticleModel;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * Article management. Besides articles, it also records learn time, video learning and favorites.
 */
public interface IArticlePlatformService extends IBaseService<Article> {

    /**
     * 获取文章列表
     * @param type 1 平台自建的文章 2 同行的文章 如果参数为空 返回全部
     * @param jqGridParam 分页查询
     * @return {@link JqGridData<ArticleModel>}
     */
    JqGridData<ArticleModel> getList(String type, JqGridParam jqGridParam);

    /**
     * 获取文章列表分页对象
     * @param type 1 平台自建的文章 2 同行的文章 如果参数为空 返回全部
     * @param jqGridParam
     * @return {@link PageInfo<ArticleModel>}
     */
    PageInfo<ArticleModel> getListPageInfo(String type, JqGridParam jqGridParam);

    /**
     * 保存文章
     * @param article
     * @param id
     * @return
     */
    Article addEntity(Article article, Long id);

    /**
     * Batch counterpart of addEntity. It takes a list of articles plus one classify value and
     * returns a list.
     */
    List<Article> addLaw(List<Article> articles, String classify, Long id);

    Integer edit(Article article, Long id);

    Integer del(Article article, Long id);

    /**
     * 查看文章
     * @param id
     */
    ArticleModel view(Long id);

    /**
     * Takes no arguments, so the caller does not choose what it acts on.
     */
    void active();

    /**
     * 获取APP文章列表
     * @param jqGridParam 分页查询
     * @return {@link JqGridData<ArticleModel>}
     */
    JqGridData<ArticleModel> getAppList(JqGridParam jqGridParam);

    /**
     * 更新app点击量和推送量
     * @param articleId 文章id
     * @return {@link ArticleModel}
     */
    ArticleModel updateArticle(Long articleId, Long userId);

    /**
     * 获取文章页面信息
     * @param articleId
     * @return
     */
    ArticleModel getArticle(Long articleId);

    /**
     * 收藏
     * @param articleId 文章id
     * @param userId 用户id
     */
    void collect(Long articleId, Long userId);

    /**
     * 取消收藏
     * @param id
     * @param staffId
     */
    void uncollect(Long id, Long staffId);

    /**
     * 批量取消收藏
     * @param collectArr
     * @param staffId
     */
    void batchUncollect(List<AppCollectModel> collectArr, Long staffId);

    /**
     * 查询收藏列表
     * @param staffId
     * @return
     */
    JqGridData<AppCollectModel> collectList(Long staffId, Integer jobType, JqGridParam jqGridParam);

    /**
     * cId is an Integer, unlike the Long ids elsewhere in this interface. A caller holding a Long
     * cid must convert it.
     */
    Integer saveLearnTime(Long courseId,Long userId,Integer learnTime,Integer type,Integer cId);

    Integer saveUserVideoLearn(Long videoId, Long userId, Integer learnTime,Integer type, Integer status);

    /**
     * Read counterpart of saveUserVideoLearn, keyed by the same videoId and userId pair.
     */
    UserVideoLearn getUserVideoLearn(Long videoId, Long userId);

    void upOrDownShelves(Long id, Integer enabled, Long id1);

    void delById(Long id, Long userId);
}

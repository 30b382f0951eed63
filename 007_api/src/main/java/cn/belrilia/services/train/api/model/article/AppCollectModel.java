/*
 * Holds one entry of an app user's favourites list covering both articles and videos, with
 * separate article and video id fields plus name, timing, law and screenshot data; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.train.api.model.article;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * app用户文章、视频收藏信息
 * @className: AppCollectModel
 */
@ApiModel(value = "app端用户收藏列表：视频+文章")
@Data
public class AppCollectModel implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    // 主键id
    private Long id;
    // 文章id
    private Long articleId;
    // 视频ID
    private Long videoId;
    // 名称
    private String name;
    // 上架时间
    private Date shelvesTime;
    // 收藏时间
    private Date collectionTime;
    // 所属法律Id
    private Long lawId;
    // 文章或视频截图Id
    private Long screenshot;
    // 截图地址
    private String screenshotUrl;
}

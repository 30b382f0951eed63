/*
 * Serializable article model that declares no fields except its serial version id.
 */
package cn.belrilia.services.train.api.model.article;

import lombok.Data;

import java.io.Serializable;

@Data
public class ArticleModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

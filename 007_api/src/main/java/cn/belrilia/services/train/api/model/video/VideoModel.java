/*
 * Serializable video model with no declared fields except its serial version id.
 */
package cn.belrilia.services.train.api.model.video;

import lombok.Data;

import java.io.Serializable;

@Data
public class VideoModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

/*
 * Serializable view object with no declared fields beyond its serial version id.
 */
package cn.belrilia.services.train.api.pojo.vo.exam;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainingExamTimeVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

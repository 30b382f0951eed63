/*
 * Serializable search object that declares no fields besides its serial version id.
 */
package cn.belrilia.services.train.api.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainingMemberSearchVO implements Serializable {

    private static final long serialVersionUID = 1L;
}

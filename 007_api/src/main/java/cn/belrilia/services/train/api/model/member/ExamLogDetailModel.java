/*
 * Serializable exam log detail model that declares no fields except its serial version id.
 */
package cn.belrilia.services.train.api.model.member;

import lombok.Data;

import java.io.Serializable;

@Data
public class ExamLogDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

/*
 * Carries a set of nullable Long identifiers as a serializable bean, with Lombok generating
 * accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.wanda.api.model.feedback;

import java.io.Serializable;

import lombok.Data;

@Data
public class FeedbackIdModel implements Serializable {
    private Long feedbackId;
    private Long resultId;
    private Long handleId;
    private Long checkId;
    private Long lowerId;
    private Long warnId;
    private Long unhandleId;
}

/*
 * Entity that declares nothing beyond BaseEntity. Its generated equals and hashCode compare the
 * superclass fields.
 */
package cn.belrilia.services.train.api.entity.video;

import cn.belrilia.db.common.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TrainingVideoRisk extends BaseEntity {

    private static final long serialVersionUID = 1L;
}

/*
 * Entity that declares nothing beyond BaseEntity. Its generated equality and hash code cover only
 * the superclass fields.
 */
package cn.belrilia.services.train.api.entity.challenganswer;

import cn.belrilia.db.common.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserExamQuestion extends BaseEntity {

    private static final long serialVersionUID = 1L;
}

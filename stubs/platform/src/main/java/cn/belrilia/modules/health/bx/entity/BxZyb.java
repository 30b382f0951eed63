// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 标玺职业病
 */
@Data
public class BxZyb implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Date createDate;

    private Date updateDate;

    private Boolean isValid;
}

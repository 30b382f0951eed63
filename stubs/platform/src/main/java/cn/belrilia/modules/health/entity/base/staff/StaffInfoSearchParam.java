// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.staff;

import java.io.Serializable;
import lombok.Data;
import java.util.List;

/**
 * 人员查询条件
 */
@Data
public class StaffInfoSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> cidList;

    private List<String> idCardList;

    private Boolean isSeniorSearch;

    private String searchKey;

    private Long workRoleInfoId;

    private Byte workStatus;
}

// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.threeTimes;

import lombok.Data;

import java.io.Serializable;

/**
 * Search of three-time (建设项目三同时) data.
 */
@Data
public class ThreeTimesSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;
}

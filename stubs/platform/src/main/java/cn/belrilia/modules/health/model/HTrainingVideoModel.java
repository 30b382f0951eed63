// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class HTrainingVideoModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

// Stand-in for the maker's service-butler library (cn.belrilia.fwgj), which no registry serves.
package cn.belrilia.fwgj.syn.param;

import java.io.Serializable;
import lombok.Data;

@Data
public class SynGjCheckAddParam implements Serializable {

    private static final long serialVersionUID = 1L;
}

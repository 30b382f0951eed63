// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.busilog;

import java.io.Serializable;

import lombok.Data;

/**
 * A recorded change of a business record's field.
 */
@Data
public class RecordOperationLog implements Serializable {

    private static final long serialVersionUID = 1L;
}

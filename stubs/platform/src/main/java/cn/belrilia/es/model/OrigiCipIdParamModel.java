// Stand-in for the maker's Elasticsearch platform service API (cn.belrilia.es), which no registry serves.
package cn.belrilia.es.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Query of the pair service: by a list of orgiData or of cipData values, or (deepPage) after a start id.
 */
@Data
public class OrigiCipIdParamModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> orgiDatas;

    private List<String> cipDatas;

    /** deepPage returns the pairs whose orgiData comes after this one */
    private String startId;
}

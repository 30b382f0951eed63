// Stand-in for the maker's Elasticsearch platform service API (cn.belrilia.es), which no registry serves.
package cn.belrilia.es.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * One plain text / cipher text pair. orgiData (the SM4 form of the plain text, or the plain text itself before it
 * was converted) is the document id.
 */
@Data
public class OrigiCipIdModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orgiData;

    private String cipData;

    /** whether orgiData has been converted from the plain text to its SM4 form */
    private Boolean isIdConverted;

    private Date updateDate;
}

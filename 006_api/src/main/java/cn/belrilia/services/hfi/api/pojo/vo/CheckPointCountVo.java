/*
 * Per-group tally of components and check points, with two percentage strings that the getters
 * compute from the counts whenever they are read, using the checked and total fields.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class CheckPointCountVo implements Serializable {

    private String groupName;

    private String groupKey;

    private String tag;

    private Integer totalComCount = 0;

    private Integer checkComCount = 0;

    private List<Long> checkComIds = new LinkedList<>();

    private String  checkRate;

    private Integer failComCount = 0;

    private Integer checkPointCount = 0;

    private Integer failPointCount = 0;

    private String overRate;

    public String getCheckRate(){
        if(!totalComCount.equals(0)){
            // Integer division truncates: 2 checked of 3 total gives 200/3 = 66, so "66%". A zero
            // total short-circuits to "0%", avoiding division by zero.
            return (checkComCount*100/totalComCount)+"%";
        }
        return "0%";
    }

    public String getOverRate() {
        // Same truncating formula; 1 failed of 8 points gives "12%".
        if(!checkPointCount.equals(0)){
            return  (failPointCount*100/checkPointCount)+"%";
        }
        return "0%";
    }
}

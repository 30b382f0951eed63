/*
 * Pairs a company id with its most recent check time and its risk classification method.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ComLatestCheckDate implements Serializable {

    private Long cid;
    private LocalDateTime latestCheckDate;

    private Integer occupationalRiskClassify;//分类方式
}

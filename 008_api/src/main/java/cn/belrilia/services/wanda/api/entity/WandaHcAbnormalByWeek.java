/*
 * Holds a per-batch-week summary of first and last creation times and a count, with Lombok
 * accessors.
 */
package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class WandaHcAbnormalByWeek implements Serializable {

    private Integer batchWeek;

    private Date firstCreateTime;

    private Date lastCreateTime;

    private Long exportCount;

}

/*
 * Serializable holder for one pulled record's company identity, case details and closing fields,
 * with no logic of its own.
 */
package cn.belrilia.services.bx.controller.model.pulldata;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields.
 */
@Data
public class BxZfDataModel implements Serializable {
    private String compName;
    private String creditCode;
    private String busAddr;
    private String recordDate;
    private String ay;
    private String rOrgname;
    private String supervisionPerson1;
    private String supervisionPerson2;
    private String punishimentprocedure;
    private String disciplineSource;
    private Date closedDate;
    private String deside;
    private String actualPenalty;
    private String closedStatus;
    private String result;
    private String punishmentBasis;
    private Date updateTime;
    private String id;
    /**
     * The underscore stays in Lombok's accessor names, giving getCreate_time and setCreate_time.
     */
    private Date create_time;
}

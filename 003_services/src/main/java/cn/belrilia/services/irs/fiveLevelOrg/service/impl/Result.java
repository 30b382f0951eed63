package cn.belrilia.services.irs.fiveLevelOrg.service.impl;

import java.util.List;

import lombok.Data;

/**
 * Reply of the IRS (bcdsg) data interfaces: the success flag, a message and the rows.
 */
@Data
public class Result {

    private Boolean result;

    private String msg;

    private List<Object> datas;
}

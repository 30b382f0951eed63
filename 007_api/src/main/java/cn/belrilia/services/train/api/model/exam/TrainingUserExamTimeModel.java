package cn.belrilia.services.train.api.model.exam;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * @desc ：考试时间model
 */
@Data
public class TrainingUserExamTimeModel implements Serializable {

    /**
     * Primary Key
     */
    private  Long id;

    /**
     * 考试开始时间
     */
    private  Date examBeginTime;

    /**
     * 考试结束时间
     */
    private  Date examEndTime;

    /**
     * 剩余名额
     */
    private String surplusQuota;

    /**
     * 考试地址
     */
    private  String examAddress;

    /**
     * 是否可以进行报名标志
     */
    private  Boolean ifSignUp;
}

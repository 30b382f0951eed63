/*
 * Holds per-area training ranking statistics, where each count sits beside the id set it
 * describes, and two getters turn count pairs into whole-number percentage strings. Lombok's @Data
 * generates the other accessors.
 */
package cn.belrilia.services.train.api.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Set;

/**
 * 培训排名统计结果返回的结果
 */
@Data
public class TrainResultStatVo implements Serializable {
    private Long areaId;//地区Id
    private String areaName;//地区名称
    private Integer totalComNum = 0;//总企业数量,重点企业/非重点企业  没有传参可能返回的值为0
    private Set<Long> totalCids;//企业的id集合
    private Integer trainComNum = 0;//培训企业数量
    private Set<Long> trainCids;//培训企业id集合
    private String trainComRate;//培训企业比例
    private Integer trainPrincipalNum = 0;//取得主要负责人培训合格证书的人数
    private Set<Long> trainPrincipalStaffIds;//取得主要负责人培训合格证书的人员id集合
    private Integer trainManagerNum = 0;//取得安全生产管理人员和其他经求部门负责人培训合格证书的人数
    private Set<Long> trainManagerStaffIds;//取得安全生产管理人员和其他经求部门负责人培训合格证书的人员id集合
    private Integer trainWorkerNum = 0;//取得特种作业操作证书,取得招高危岗位新职工三级培训证书教育
    private Set<Long> trainWorkerStaffIds;//取得特种作业操作证书,取得招高危岗位新职工三级培训证书教育的id集合
    private Integer trainTotalNum = 0;//取得上述三类证书的人数
    private Set<Long> trainTotalStaffIds;//取得上述三类证书的人员id集合
    private Integer examNum = 0;//培训考试人数
    private Set<Long> examStaffIds;//培训考试人员id集合
    private Integer examPassNum = 0;//培训考试合格人数
    private Set<Long> examPassStaffIds;//培训合格的人员id集合
    private Integer examPassRate;//考试合格率

    public String getTrainComRate() {
        if(!totalComNum.equals(0)) {
             // Integer division truncates: 2 trained of 3 companies gives 200 / 3 = 66, so "66%";
             // a zero total yields "0%" instead of dividing by zero.
             return trainComNum * 100 / totalComNum + "%";
        }else{
            return "0"+"%";
        }

    }

    public String getExamPassRate() {
        if(!examNum.equals(0)) {
            // Same rule for exams: 7 passed of 9 takers gives 700 / 9 = 77, reported as "77%".
            return examPassNum * 100 / examNum + "%";
        }else{
            return "0"+"%";
        }
    }
}

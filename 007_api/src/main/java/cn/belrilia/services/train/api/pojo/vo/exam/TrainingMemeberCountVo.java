/*
 * Serializable training result tally whose four counters start at zero instead of null, so an
 * unset count reads as 0.
 */
package cn.belrilia.services.train.api.pojo.vo.exam;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "TrainingMemeberCountVo对象", description = "培训结果统计")
public class TrainingMemeberCountVo implements Serializable {

    private Integer totalNum =0;        //培训总人数

    private Integer qualifiedNum =0;    //合格人数

    private Integer unqualifiedNum = 0; //未合格人数

    private Integer unTest=0;                  //未考试人数
}

/*
 * Check counts for a company: current year, previous year, last three years, current-year failing
 * points and all records. Boxed fields stay null until set.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class CompanyCheckListVo implements Serializable {

    private Integer currentYearCount;//当前年完成检测数量

    private Integer preYearCount;//上个年度完成检测数量

    private Integer pre3YearCount;//近三年检测总数

    private Integer currentYearFailPoint;//当前年不合格点数

    private Integer totalCount;//全部检测记录数

}
